// Stand-in for the DMS messaging SDK (not served by any registry): keeps the connection state and calls the callbacks it is given.
// Delivery is a small loopback channel to the server stand-in: while connected, it asks the
// address that the app's setting dms_url names for the messages published on each subscribed
// topic since the last ones it got, and hands each to the callback on the main thread.
package com.aodianyun.dms.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class DMS {
	private static final String TAG = "DMS";
	/** How often the channel asks for new messages. */
	private static final long POLL_MS = 300;

	private static String sClientId;
	private static MqttCallback sCallback;
	private static boolean sConnected;
	private static String sUrl = "";
	/** The subscribed topics, each with the sequence number of the last message it got (-1: none asked yet). */
	private static final Map<String, Long> sTopics = new LinkedHashMap<String, Long>();
	private static Thread sPoller;

	/**
	 * Keeps the client id and the message callback; a previous connection is dropped.
	 */
	public static synchronized void init2(Context context, String pubKey, String subKey, String clientId,
			MqttCallback callback) {
		sClientId = clientId;
		sCallback = callback;
		sConnected = false;
		sTopics.clear();
		int id = context.getResources().getIdentifier("dms_url", "string", context.getPackageName());
		sUrl = id == 0 ? "" : context.getString(id);
		Log.i(TAG, "init " + clientId);
	}

	public static void connect(IMqttActionListener listener) throws MqttException {
		synchronized (DMS.class) {
			if (sCallback == null) {
				throw new MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION);
			}
			sConnected = true;
			if (sPoller == null) {
				sPoller = new Thread(DMS::poll, "DMS-poll");
				sPoller.setDaemon(true);
				sPoller.start();
			}
		}
		Log.i(TAG, "connected " + sClientId);
		if (listener != null) {
			listener.onSuccess(new MqttToken(sClientId));
		}
	}

	public static void disconnect(IMqttActionListener listener) throws MqttException {
		synchronized (DMS.class) {
			if (!sConnected) {
				throw new MqttException(MqttException.REASON_CODE_CLIENT_ALREADY_DISCONNECTED);
			}
			sConnected = false;
			sTopics.clear();
			}
		Log.i(TAG, "disconnected " + sClientId);
		if (listener != null) {
			listener.onSuccess(new MqttToken(sClientId));
		}
	}

	public static void subscribe(String topic, IMqttActionListener listener) throws MqttException {
		boolean connected;
		synchronized (DMS.class) {
			connected = sConnected;
			if (connected && !sTopics.containsKey(topic)) {
				sTopics.put(topic, -1L);
			}
		}
		Log.i(TAG, "subscribe " + topic + (connected ? "" : " refused: not connected"));
		if (listener == null) {
			return;
		}
		if (connected) {
			listener.onSuccess(new MqttToken(sClientId));
		} else {
			listener.onFailure(new MqttToken(sClientId),
					new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
		}
	}

	/**
	 * The channel: for each topic, GET dms_url?topic=..&after=.. answers {"seq": the last
	 * sequence number, "list": [the payloads after "after"]}; the first ask of a topic gives only
	 * its last sequence number, so a subscriber gets what is published from then on.
	 */
	private static void poll() {
		Handler main = new Handler(Looper.getMainLooper());
		while (true) {
			Map<String, Long> topics;
			synchronized (DMS.class) {
				if (!sConnected) {
					sPoller = null;
					return;
				}
				topics = new LinkedHashMap<String, Long>(sTopics);
			}
			for (Map.Entry<String, Long> t : topics.entrySet()) {
				try {
					JSONObject r = new JSONObject(get(sUrl + "?topic=" + URLEncoder.encode(t.getKey(), "UTF-8")
							+ (t.getValue() < 0 ? "" : "&after=" + t.getValue())));
					final MqttCallback callback;
					synchronized (DMS.class) {
						if (!sTopics.containsKey(t.getKey())) {
							continue;
						}
						sTopics.put(t.getKey(), r.getLong("seq"));
						callback = sCallback;
					}
					JSONArray list = r.optJSONArray("list");
					for (int i = 0; list != null && i < list.length(); i++) {
						final String topic = t.getKey();
						final MqttMessage m = new MqttMessage(list.getString(i).getBytes("UTF-8"));
						main.post(() -> {
							try {
								callback.messageArrived(topic, m);
							} catch (Exception e) {
								Log.w(TAG, e);
							}
						});
					}
				} catch (Exception e) {
					Log.w(TAG, "poll " + t.getKey() + ": " + e);
				}
			}
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(3000);
		c.setReadTimeout(3000);
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}
}
