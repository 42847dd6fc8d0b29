package com.galrafen.beauty.model.alipay;

import android.text.TextUtils;

/**
 * Alipay's pay result, parsed from the string the SDK returns:
 * {@code resultStatus={9000};memo={...};result={...}}. A missing part reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    /**
     * The text between the braces of {@code key={value}}, which ends at "};" or at the last "}".
     */
    private static String valueOf(String raw, String key) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end >= start ? raw.substring(start, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
