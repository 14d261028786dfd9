/*
 * Splits a raw payment result string into its resultStatus and result parts; a null input leaves
 * both null.
 */
package com.ac.exitpass.model.entity;

/**
 * 支付宝支付结果, 解析 resultStatus={..};result={..};memo={..}
 */
public class PayResultEntity {

    private String resultStatus;
    private String result;

    public PayResultEntity(String rawResult) {
        if (rawResult != null) {
            resultStatus = value(rawResult, "resultStatus");
            result = value(rawResult, "result");
        }
    }

    // 取 key={ 与其后第一个 "};"(或最后一个 "}")之间的内容
    private static String value(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        // Skips the key plus "={". For key "result" in "result={B};memo={}", start lands on B and
        // the slice ends at the following "};", giving "B".
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
