/*
 * Wraps a map of payment response fields, copying its "resultStatus" and "result" entries into
 * read-only fields.
 */
package com.talteza.logic.pay;

import java.util.Map;

/**
 * 支付宝同步返回结果：resultStatus（9000 为成功）与 result。结果为空时两项都为 null。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A missing key leaves its field null, just as a null map does.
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
