/*
 * Wraps a messaging service's REST API and its push channel behind TisMsgController. Each request
 * method builds a route path from Routes, gets headers for that path from TisHelper.HttpRequest,
 * sends the request with DoRequest and reports the result to the registered TISCallback under a
 * fixed numeric code for each operation and outcome. Message calls report through OnMSGMessage,
 * face calls through OnFaceMessage, and push-channel events through OnServiceMessage. getInstInfo
 * starts the push side: its response supplies the topic and subkey, after which InitDMS,
 * ConnectDMS and SubscribeTopic run in that order through the static DMS client. getLastLiveVideo
 * stands apart, posting through its own lazily created static Volley queue and reporting to a
 * separate CallBack interface.
 */
package com.draremex.tissdk.Controler;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.draremex.tissdk.Callback.TISCallback;
import com.draremex.tissdk.Route.Routes;
import com.draremex.tissdk.utils.TisHelper;
import com.aodianyun.dms.android.DMS;
import com.pelvitra.app.wenwen.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class TisMsgImpl implements TisMsgController {
    /**
     * Filled from the "subkey" field of a getInstInfo response and handed to DMS.init2; stays
     * empty until such a response arrives.
     */
    private String mSubKey = "";
    /**
     * Filled from the "topic" field of a getInstInfo response; SubscribeTopic subscribes to this
     * topic and to a prefixed variant of it.
     */
    private String mTopic = "";
    /**
     * Empty means InitDMS generates an id; once one is generated it is stored here, so a later
     * InitDMS on the same instance reuses it.
     */
    private String mClientId = "";
    private Context mContext;
    /**
     * Every listener reads this field when the reply arrives, not when the request is sent, so
     * setting or clearing it in between decides whether that reply is reported.
     */
    private TISCallback mCallback;
    /**
     * One queue for all instances, created on the first getLastLiveVideo call and guarded by the
     * class lock.
     */
    private static RequestQueue sLiveVideoQueue;

    public TisMsgImpl(Context context) {
        mContext = context;
    }

    /**
     * Only one receiver is held; a new callback replaces the previous one for all later replies,
     * including requests already in flight.
     */
    public void SetTISCallback( TISCallback callback) {
        this.mCallback = callback;
    }

	/**
	 * Must be called before a getInstInfo reply triggers InitDMS to take effect there; must not be
	 * null, because InitDMS calls isEmpty on it.
	 */
	public void setClientId(String clientId) {
		mClientId = clientId;
	}

	/**
     * 查询单个终端信息
     * @param app_id  应用ID
     * @param userData 用户自定义数据
     */
    @Override
    public void getInstInfo(String app_id, final String userData) {

        // The app id is appended as given, with no encoding, so an id "abc" gives the instance
        // route followed directly by "abc".
        String path = Routes.getInstance().GetInstRoute() + app_id;
        Log.i("getInstInfo", path);

        String host = Routes.getInstance().GetHost();
        String url = host + path;

        // Stores the id in the helper singleton before sending, so getTisHistoryMsgs can build its
        // path from it even if this request later fails.
        TisHelper.HttpRequest.getInstance().SetInstId(app_id);
        // Headers are derived from the path without the host, plus the method and a null body, so
        // they must be rebuilt whenever the path changes.
        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path, 3500L, "GET", null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The topic and subkey parsing and the DMS setup sit inside this check, so with no
                // callback registered no push connection is started.
                if (mCallback != null) {
                    // The raw reply is reported under 29 before parsing, so the receiver sees it
                    // even when the topic or subkey fields are missing.
                    mCallback.OnMSGMessage(29, response.toString(), userData);
					try {
						// getString throws when a key is absent; if "topic" exists but "subkey"
						// does not, mTopic is already updated while mSubKey keeps its old value
						// and InitDMS is skipped.
						mTopic = response.getString("topic");
						mSubKey = response.getString("subkey");
						// Runs again on every successful reply, so repeated getInstInfo calls
						// initialise and connect DMS again.
						InitDMS();
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (mCallback!=null) {
                    try {
                        // When the server answered, its body bytes are decoded as text; when there
                        // is no response at all (for example a timeout), the error's own
                        // description is reported instead.
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data,"UTF-8") : error.toString();
                        mCallback.OnMSGMessage(30, errorString,userData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

		// The reply arrives later on the listeners above; this method returns at once.
		TisHelper.HttpRequest.getInstance().DoRequest("GET",url,headers,null,listener,errorListener);
    }

    /**
     * 发送消息
     * @param val_from 消息时间
     */
    @Override
    public void addTisMsg(String id, long val_from, JSONObject message, final String userData) {

        // For id "42" the path is the send route followed by "42/auto"; the host is prefixed only
        // for the URL, while headers use the path alone.
        String path = Routes.getInstance().GetSendMsgRoute() + id + "/auto";
        String Url = Routes.getInstance().GetHost() + path;
        Log.i("addTisMsg", path);
		JSONObject body = new JSONObject();
		try {
			// The message time is sent as a number under "time".
			body.put("time", val_from);
			// The message is stored as its JSON text, not as a nested object: {"a":1} becomes the
			// string "{\"a\":1}". A null message throws a NullPointerException, which this catch
			// does not handle.
			body.put("content", message.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The same body object goes to SetHeader and to DoRequest, so the headers are computed
		// over exactly what is sent.
		Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path, 3600L, "POST", body);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("addTisMsg_response", response.toString());
				if (mCallback != null) {
					// Success is reported as 11 and failure as 12, each carrying the caller's
					// userData back unchanged.
					mCallback.OnMSGMessage(11, response.toString(), userData);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("addTisMsg_response", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnMSGMessage(12, errorString, userData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
		TisHelper.HttpRequest.getInstance().DoRequest("POST", Url, headers, body, listener, errorListener);
    }

    /**
     * 使用已保存的实例ID查询历史消息
     * @param start_seq 跳过的消息数，根据服务器端消息产生的先后顺序
     * @param num       数量
     */
    @Override
    public void getTisHistoryMsgs(String instId,int start_seq,int num,String userData) {

        // Takes the instance id stored by getInstInfo in the helper singleton, so getInstInfo must
        // have been called first for the path to name an instance.
        String path = TisHelper.HttpRequest.getInstance().GetInstId();
        // With start_seq 20 and num 10 the path ends in "<id>/history?skip=20&num=10", skipping
        // the first 20 messages in server order.
        path = Routes.getInstance().GetHistoryMsgRoute() + path + "/history?skip=" +
                Integer.toString(start_seq) + "&num=" + Integer.toString(num);

        Log.i("getTisHistoryMsgs", path);

        String host = Routes.getInstance().GetHost();
        String Url = host + path;

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path, 3600L, "GET", null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("HistoryMsgs_response", response.toString());
                if (mCallback!=null) {
                    // Reported as 13 on success and 14 on failure, with the caller's userData.
                    mCallback.OnMSGMessage(13,
                            response.toString(),
                            userData);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("HistoryMsgs_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnMSGMessage(14, errorString, userData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

		TisHelper.HttpRequest.getInstance().DoRequest("GET", Url, headers, null, listener, errorListener);
    }

    /**
     * 查询待审核消息，根据服务器端消息产生的先后顺序
     * @param start_seq 跳过的消息数
     * @param num   数量
     */
    @Override
    public void getTisPendingMsgs(String id,int start_seq,int num) {

        // Same paging scheme as the history query, on the "/audit" path of the given id; for id
        // "5", skip 0, num 50 the path ends in "5/audit?skip=0&num=50".
        String path = Routes.getInstance().GetPendingMsgRoute() + id + "/audit?skip=" + Integer.toString(start_seq) +
                "&num=" + Integer.toString(num);
        Log.i("getTisPendingMsgs", path);

        String host = Routes.getInstance().GetHost();
        String Url = host + path;

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path,3600L,"GET",null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("PendingMsgs_response", response.toString());
                if (mCallback != null) {
                    // This query takes no userData, so null is passed as the third argument for
                    // both outcomes, codes 15 and 16.
                    mCallback.OnMSGMessage(15, response.toString(), null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("PendingMsgs_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnMSGMessage(16, errorString, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        TisHelper.HttpRequest.getInstance().DoRequest("GET", Url, headers, null, listener, errorListener);
    }

    /**
     * 审核通过消息
     * @param msgId 消息Id
     */
    @Override
    public void setTisMsgPass(int msgId) {

        // A message id 7 gives the pass route followed by "7/audit"; the POST carries no body, and
        // the result is reported as 17 or 18.
        String path = Routes.getInstance().GetDelMsgPassRoute() + Integer.toString(msgId) + "/audit";
        Log.i("setTisMsgPass",path);

        String host = Routes.getInstance().GetHost();
        String Url = host + path;

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path,3600L,"POST",null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
				Log.i("TisMsgPass_response", response.toString());
                if (mCallback != null) {
                    mCallback.OnMSGMessage(17, response.toString(), null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
				Log.i("TisMsgPass_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnMSGMessage(18, errorString, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        TisHelper.HttpRequest.getInstance().DoRequest("POST", Url, headers, null, listener, errorListener);
    }

    /**
     * 删除消息审核
     * @param msgId 消息Id
     */
    @Override
    public void setTisMsgDelete(int msgId) {

        // Uses the same "/audit" suffix as setTisMsgPass but a different route and the DELETE
        // method; the result is reported as 19 or 20.
        String path = Routes.getInstance().GetDelMsgDeleteRoute() + Integer.toString(msgId) + "/audit";
        Log.i("setTisMsgDelete", path);

        String host = Routes.getInstance().GetHost();
        String Url = host + path;

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path,3600L,"DELETE",null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("TisMsgDelete_response", response.toString());
                if (mCallback != null) {
                    mCallback.OnMSGMessage(19, response.toString(), null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TisMsgDelete_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnMSGMessage(20, errorString, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        TisHelper.HttpRequest.getInstance().DoRequest("DELETE", Url, headers, null, listener, errorListener);
    }

    @Override
    public void addFace(JSONObject face) {

        // The route has no id part; the face object is sent as the request body.
        String path = Routes.getInstance().GetAddFaceRoute();
        Log.i("addFace", path);

        String host = Routes.getInstance().GetHost();
        String Url = host + path;

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path,3600L,"POST",null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("addFace_response", response.toString());
                if (mCallback != null) {
                    // Face results go through OnFaceMessage rather than OnMSGMessage, here as 21
                    // on success and 22 on failure.
                    mCallback.OnFaceMessage(21, response.toString(), null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("addFace_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnFaceMessage(22, errorString, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        TisHelper.HttpRequest.getInstance().DoRequest("POST", Url, headers, face, listener, errorListener);
    }

    @Override
    public void setFace(int faceId,JSONObject face) {

        // The face id is appended to the route and the face object is sent with PUT; the result is
        // reported as 23 or 24.
        String path = Routes.getInstance().GetSetFaceRoute() + Integer.toString(faceId);
        Log.i("setFace", path);

        String host = Routes.getInstance().GetHost();
        String Url = host + path;

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path,3600L,"PUT",null);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("setFace_response", response.toString());
                if (mCallback != null) {
                    mCallback.OnFaceMessage(23, response.toString(), null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("setFace_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnFaceMessage(24, errorString, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        TisHelper.HttpRequest.getInstance().DoRequest("PUT", Url, headers, face, listener, errorListener);
    }

    @Override
    public void getFaces(String kvs,String userData) {

        // kvs is appended raw after "?", so the caller must pass an already encoded query such as
        // "a=1&b=2"; an empty kvs leaves a trailing "?".
        String path = Routes.getInstance().GetGainFaceRoute() + "?" + kvs;
        String Url = Routes.getInstance().GetHost() + path;
        Log.i("getFaces", path);

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path,3600L,"GET",null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("setFace_response", response.toString());
                if (mCallback != null) {
                    // Reported as 25 on success and 26 on failure, with the caller's userData.
                    mCallback.OnFaceMessage(25, response.toString(), userData);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("setFace_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnFaceMessage(26, errorString, userData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        TisHelper.HttpRequest.getInstance().DoRequest("GET", Url, headers, null, listener, errorListener);
    }

    /**
     * 获取录像列表
     */
    public static void getLastLiveVideo(Context context, JSONObject params, final CallBack callBack) {
        // All calls share one RequestQueue, created on first use.
        RequestQueue queue;
        // The lock ensures that two threads calling for the first time at once do not each create
        // a queue.
        synchronized (TisMsgImpl.class) {
            if (sLiveVideoQueue == null) {
                // The application context is used so that the long-lived static queue does not
                // hold on to the caller's context.
                sLiveVideoQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            queue = sLiveVideoQueue;
        }
        // The target URL comes from a string resource, and params is sent as the JSON body of a
        // POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                context.getString(R.string.dvr_list_url),
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this on its response thread; callBack must not be null,
                        // or this line throws there.
                        callBack.onSuccess(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        queue.add(jsonObjectRequest);
    }

    /**
     * Receiver for getLastLiveVideo only; it gets the response as JSON text or the error's
     * message, with no numeric codes.
     */
    public interface CallBack {
        void onSuccess(String response);
        void onError(String error);
    }

    @Override
    public void delFace(int faceId) {

        // The face id is appended to the delete route; the result is reported as 27 or 28.
        String path = Routes.getInstance().GetDelFaceRoute() + Integer.toString(faceId);
        Log.i("delFace", path);

        String host = Routes.getInstance().GetHost();
        String Url = host + path;

        Map<String, String> headers = TisHelper.HttpRequest.getInstance().SetHeader(path,3600L,"DELETE",null);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("delFace_response", response.toString());
                if (mCallback != null) {
                    mCallback.OnFaceMessage(27, response.toString(), null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("delFace_error", error.toString());
                if (mCallback != null) {
                    try {
                        String errorString = error.networkResponse != null
                                ? new String(error.networkResponse.data, "UTF-8") : error.toString();
                        mCallback.OnFaceMessage(28, errorString, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        TisHelper.HttpRequest.getInstance().DoRequest("DELETE", Url, headers, null, listener, errorListener);
    }

    /**
     * Must run after getInstInfo has set mSubKey and mTopic, since DMS.init2 takes the subkey and
     * ConnectDMS subscribes to the topic.
     */
    protected void InitDMS(){

        if (mClientId.isEmpty()) {
			// For example "android_tis_" followed by a random UUID string; it is kept in
			// mClientId, so the same instance keeps this id for later inits.
			mClientId = "android_tis_" + UUID.randomUUID().toString();

        }
	
        // The MqttCallback methods below read mCallback when each event fires, so a callback set
        // after init still receives later events.
        DMS.init2(this.mContext,this.mSubKey,this.mSubKey, mClientId, new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                if (mCallback != null) {
                    // A lost connection is reported as 31 with an empty third argument; nothing
                    // here reconnects.
                    mCallback.OnServiceMessage(31, "connectionLost","");
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                if (mCallback != null) {
                    // Each arriving message is reported as 32, with the topic it came on and the
                    // message converted with toString.
                    mCallback.OnServiceMessage(32,topic,message.toString());
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });
        // Connection starts immediately after init, so a single getInstInfo reply leads all the
        // way to subscription.
        ConnectDMS();
    }

    /**
     * The outcome is not reported to the callback, and the topic, subkey and client id are kept,
     * so a later getInstInfo reply can set up and connect again.
     */
    public void DisconnectDMS(){

        try {
            DMS.disconnect(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {

                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {

                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    protected void ConnectDMS() {

        try {
            DMS.connect(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i("connect dms success"," ");
                    // Subscription starts before the callback hears of the connection, so code 33
                    // may reach the receiver before the subscribe results.
                    SubscribeTopic();
                    if (mCallback != null) {
                        mCallback.OnServiceMessage(33, "connect","onSuccess");
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i("failed", exception.toString());
                    if (mCallback!=null) {
                        // A failed connection is reported as 34; no retry is made.
                        mCallback.OnServiceMessage(34, "connect","onFailure");
                    }
                }
            });
        } catch (MqttException e) {
            // If connect throws here, neither 33 nor 34 is sent, so the receiver hears nothing
            // about this attempt.
            e.printStackTrace();
        }
    }

    protected void SubscribeTopic(){

        try {

            if (this.mTopic == null) {
                return;
            }

            // Both subscribe requests are issued one after the other without waiting for the first
            // to finish, so their results can arrive in either order.
            DMS.subscribe(this.mTopic, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
					Log.i("SubscribeTopic", "onSuccess");
					if (mCallback != null) {
						// Codes 35 and 36 are shared with the presence subscription below; the
						// second argument, "SubscribeTopic" or "SubscribeBeOnline", tells the two
						// apart.
						mCallback.OnServiceMessage(35, "SubscribeTopic","onSuccess");

					}
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i("SubscribeTopic", "onFailure");
					if (mCallback != null) {
						mCallback.OnServiceMessage(36, "SubscribeTopic","onFailure");
					}
                }
            });

            // presence topic for the same channel
            DMS.subscribe( "__present__"+this.mTopic,new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (mCallback != null) {
                        mCallback.OnServiceMessage(35, "SubscribeBeOnline","onSuccess");

                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (mCallback != null) {
                        mCallback.OnServiceMessage(36, "SubscribeBeOnline","onFailure");
                    }
                }
            });

        } catch (MqttException e) {
            // If the first subscribe throws, the presence subscription is skipped and no result
            // code is sent for either.
            e.printStackTrace();
        }

    }
    
}
