/*
 * Wraps the result map returned by Alipay's payV2 so callers can compare resultStatus with "9000".
 */
package com.rensaza.pay.bean;

import java.util.Map;

/**
 * Alipay's payV2 result map: resultStatus ("9000" is success), result and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    /**
     * Missing keys leave the matching field null; the map itself must not be null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
