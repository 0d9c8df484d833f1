package com.draremex.tissdk;

import android.content.Context;

import com.draremex.tissdk.Callback.TISCallback;
import com.draremex.tissdk.Controler.TisMsgImpl;
import com.draremex.tissdk.utils.TisHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the TIS chat SDK for one chat instance. InitTIS sets the credentials and asks
 * the server for the instance's info; its answer (code 29) carries the topic and key on which
 * the live messages are then received (service code 32). Messages are sent and history is read
 * through the REST calls of TisMsgImpl. Every result arrives through the TISCallback.
 */
public class TISApi {
    private TisMsgImpl mMsgImpl;
    private String mClientId = "";
    private String mUserName = "";
    private String mUserImage = "";

    /**
     * Sets the access id and key that sign every request, and joins the instance instId. The
     * instance info is asked for at once; its answer comes on the main thread, so a callback
     * registered right after this call still gets it and starts the live connection.
     */
    public void InitTIS(Context context, String accessId, String accessKey, String instId) {
        TisHelper.HttpRequest.SetContext(context);
        TisHelper.HttpRequest.getInstance().Init(accessId, accessKey, instId);
        mMsgImpl = new TisMsgImpl(context);
        mMsgImpl.getInstInfo(instId, null);
    }

    public void RegisterTISCallback(TISCallback callback) {
        mMsgImpl.SetTISCallback(callback);
    }

    /**
     * The id that tells this user apart; sent as "from" with each message and used as the id of
     * the live connection.
     */
    public void SetUserClientId(String clientId) {
        mClientId = clientId == null ? "" : clientId;
        mMsgImpl.setClientId(mClientId);
    }

    /**
     * The name shown with this user's messages.
     */
    public void SetUseName(String name) {
        mUserName = name == null ? "" : name;
    }

    /**
     * The picture (URL) shown with this user's messages.
     */
    public void SetUserImage(String image) {
        mUserImage = image == null ? "" : image;
    }

    /**
     * Reads num messages of the instance, skipping the first start_seq; the reply comes as code
     * 13 ({"list":[...]}), a failure as 14.
     */
    public void getTisHistoryMsgs(String instId, int start_seq, int num, String userData) {
        mMsgImpl.getTisHistoryMsgs(instId, start_seq, num, userData);
    }

    /**
     * Sends a message to the instance; code 11 reports it sent, 12 failed.
     * 
     * @param time   the sending time in seconds
     * @param type   the kind of message, 1 for text
     * @param attach a link sent with a message that is not plain text; empty for text
     * @param text   the message text
     * @param image  the sender's picture; empty uses the one set by SetUserImage
     */
    public void SendMessage2(String instId, long time, int type, String attach, String text, String image,
                             String userData) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            message.put("from", mClientId);
            // name and body travel URL-encoded; the receiving side decodes them
            message.put("name", URLEncoder.encode(mUserName, "UTF-8"));
            message.put("body", URLEncoder.encode(text == null ? "" : text, "UTF-8"));
            message.put("image", image == null || image.length() == 0 ? mUserImage : image);
            if (attach != null && attach.length() > 0) {
                message.put("attach", attach);
            }
            // the live message's time is in milliseconds
            message.put("time", time * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mMsgImpl.addTisMsg(instId, time, message, userData);
    }

    /**
     * Leaves the instance: the live connection closes and no more results are reported.
     */
    public void Quit() {
        mMsgImpl.SetTISCallback(null);
        mMsgImpl.DisconnectDMS();
    }
}
