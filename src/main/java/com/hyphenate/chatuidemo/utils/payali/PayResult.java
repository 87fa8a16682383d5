/*
 * Parses a payment result string in one regex pass, keeping the text inside the braces for the
 * resultStatus and result keys. memo and any other key are ignored, and a key that never matches
 * leaves its field null.
 */
package com.hyphenate.chatuidemo.utils.payali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of a payment, "resultStatus={..};memo={..};result={..}", read for its status and result.
 */
public class PayResult {

    /**
     * The lazy .*? together with the lookahead ends a value only at a closing brace followed by
     * ;key={ or by the end of the text, so braces inside a value survive: result={{a}} gives {a}.
     * DOTALL lets a value span lines.
     */
    private static final Pattern PAIR = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = PAIR.matcher(rawResult);
        while (m.find()) {
            if (m.group(1).equals("resultStatus")) {
                resultStatus = m.group(2);
            } else if (m.group(1).equals("result")) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
