/*
 * Holds the outcome of an Alipay payV2 call, copied key by key from its result map. Only
 * resultStatus and serialnum have getters, and toString prints resultStatus, memo and result.
 */
package com.prinedor.util;

import java.util.Map;

/**
 * 支付宝支付结果，由payV2返回的Map解析；serialnum是下单时放入Map的流水号
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String serialnum;

    /**
     * A null map leaves every field null. Keys other than the four known ones are ignored, and any
     * known key that is absent leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            } else if ("serialnum".equals(key)) {
                serialnum = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getSerialnum() {
        return serialnum;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
