/*
 * Reads an authorisation result from a map. resultStatus is taken directly, and the result string
 * is split on & so that result_code and auth_code can be picked out, each optionally with one pair
 * of surrounding quotes or braces removed. A field stays null when the map, the result or its key
 * is missing.
 */
package com.hyphenate.chatuidemo.utils.payali;

import java.util.Map;

/**
 * The result of an authorisation: resultStatus and result from the map, and result_code and
 * auth_code from the "k=v&k=v" pairs of result.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                // When a key appears twice, the later pair overwrites the earlier one.
                resultCode = value(pair, removeBrackets);
            } else if (pair.startsWith("auth_code=")) {
                authCode = value(pair, removeBrackets);
            }
        }
    }

    private static String value(String pair, boolean removeBrackets) {
        // The value is everything after the first =, so a value that itself contains = stays
        // whole.
        String v = pair.substring(pair.indexOf('=') + 1);
        // Strips only when the value has at least two characters and starts and ends with the same
        // kind of mark. "\"200\"" becomes 200 and {abc} becomes abc, while "\"x" is kept as it is.
        if (removeBrackets && v.length() >= 2 && (v.startsWith("\"") && v.endsWith("\"") || v.startsWith("{") && v.endsWith("}"))) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
