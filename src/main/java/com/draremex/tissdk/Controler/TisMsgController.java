package com.draremex.tissdk.Controler;

import org.json.JSONObject;

/**
 * Requests of the TIS message service: instance info, sending and reading messages, message
 * review, and faces. Results arrive through the TISCallback.
 */
public interface TisMsgController {
    void getInstInfo(String app_id, String userData);

    void addTisMsg(String id, long val_from, JSONObject message, String userData);

    void getTisHistoryMsgs(String instId, int start_seq, int num, String userData);

    void getTisPendingMsgs(String id, int start_seq, int num);

    void setTisMsgPass(int msgId);

    void setTisMsgDelete(int msgId);

    void addFace(JSONObject face);

    void setFace(int faceId, JSONObject face);

    void getFaces(String kvs, String userData);

    void delFace(int faceId);
}
