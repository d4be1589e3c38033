/*
 * Splits a payment result string of key={value} parts, joined by ';', into fields and keeps only
 * resultStatus and result. The constructor walks the string key by key, and nextClose finds where
 * each value ends, so a value may itself hold '}' or ';'. Empty or null input leaves both fields
 * null.
 */
package ys.mb.com.common;

/**
 * Alipay's result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (StringUtils.isEmpty(rawResult)) {
            return;
        }
        int pos = 0;
        while (pos < rawResult.length()) {
            int open = rawResult.indexOf("={", pos);
            if (open < 0) {
                break;
            }
            String key = rawResult.substring(pos, open);
            int close = nextClose(rawResult, open + 2);
            int next = close + 2;
            // When no "};" is followed by a key, this is the last part, so the value runs to the
            // last '}' and the loop ends after it. For "resultStatus={9000};memo={ok}" the memo
            // value is "ok".
            if (close < 0) {
                close = rawResult.lastIndexOf('}');
                next = rawResult.length();
            }
            // A value with no closing '}', as in "result={abc", would give a negative-length
            // substring, so parsing stops there.
            if (close < open + 2) {
                break;
            }
            String value = rawResult.substring(open + 2, close);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
            pos = next;
        }
    }

    /**
     * The "};" that ends a value is the one followed by the next key, as in "};memo={".
     */
    private static int nextClose(String raw, int from) {
        int close = raw.indexOf("};", from);
        while (close >= 0 && !raw.substring(close + 2).matches("(?s)\\w+=\\{.*")) {
            close = raw.indexOf("};", close + 1);
        }
        return close;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
