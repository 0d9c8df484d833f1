package com.pelvitra.app.wenwen.person.recharge.alipay;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns, read by key: "resultStatus" ("9000" paid, "8000" waiting
 * for confirmation, anything else failed) and "result" (to be verified by the server).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
