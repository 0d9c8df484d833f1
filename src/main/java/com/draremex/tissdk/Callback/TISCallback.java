package com.draremex.tissdk.Callback;

/**
 * Results of the TIS SDK. Each method gets a code naming the event, a result text (a server
 * reply, an error text or a topic) and the caller's userData or extra text.
 * 
 * Message codes: 11/12 message sent/failed, 13/14 history arrived/failed, 15/16 pending
 * messages, 17/18 pass, 19/20 delete, 29/30 instance info. Face codes 21 to 28. Service codes:
 * 31 connection lost, 32 a message arrived (topic, payload), 33/34 connected/failed, 35/36
 * subscribed/failed.
 */
public interface TISCallback {
    void OnMSGMessage(int nCallbackResult, String szResult, String userExtra);

    void OnGroupMessage(int nCallbackResult, String szResult, String userExtra);

    void OnFaceMessage(int nCallbackResult, String szResult, String userExtra);

    void OnServiceMessage(int nCallbackResult, String szResult, String userExtra);
}
