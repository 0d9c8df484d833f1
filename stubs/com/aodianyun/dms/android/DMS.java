// Stand-in for the DMS messaging SDK (not served by any registry): keeps the connection state and calls the callbacks it is given.
package com.aodianyun.dms.android;

import android.content.Context;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttToken;

public class DMS {
	private static final String TAG = "DMS";

	private static String sClientId;
	private static MqttCallback sCallback;
	private static boolean sConnected;

	/**
	 * Keeps the client id and the message callback; a previous connection is dropped.
	 */
	public static synchronized void init2(Context context, String pubKey, String subKey, String clientId,
			MqttCallback callback) {
		sClientId = clientId;
		sCallback = callback;
		sConnected = false;
		Log.i(TAG, "init " + clientId);
	}

	public static void connect(IMqttActionListener listener) throws MqttException {
		synchronized (DMS.class) {
			if (sCallback == null) {
				throw new MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION);
			}
			sConnected = true;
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
}
