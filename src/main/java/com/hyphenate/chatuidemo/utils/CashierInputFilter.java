/*
 * Restricts a text field to a non-negative amount with at most two decimal places and a value no
 * greater than Integer.MAX_VALUE. Android calls filter for each edit. Returning "" drops the typed
 * text, returning dest.subSequence(dstart, dend) keeps the replaced text so nothing changes, and
 * any other return is inserted.
 */
package com.hyphenate.chatuidemo.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    //小数点后面默认保留两位
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();//即将输入的字符
        String destText = dest.toString();//原字符
        //验证非法字符
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {
                    return "";
                }
                //如果小数点后面已经有两位小数了，则不能继续输入
                int index = destText.indexOf(POINTER);
                // Counts the characters between the point and the end of the edit. Example: with
                // dest "1.2" and typing at the end, 3 - 1 = 2, which is allowed and gives "1.23";
                // at "1.23" the count is 3 and the input is refused.
                int lastLength = dend - index;
                if (lastLength > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";

                }
                if (!POINTER.equals(source.toString())) {
                    // A lone "0" may only be followed by a point, so "05" is refused while "0." is
                    // accepted.
                    if (ZERO.equals(destText)) {
                        return "";
                    }
                }
            }
        }
        // The range check appends the new text to the end of dest, whatever the cursor position.
        String str = destText + sourceText;
        double d = Double.parseDouble(str);
        if (d > MAX_VALUE) {
            //超过最大值则不让输入
            return dest.subSequence(dstart, dend);
        } else {
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }
}
