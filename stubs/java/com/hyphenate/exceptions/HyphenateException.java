// Stand-in for the chat SDK's HyphenateException (com.hyphenate.exceptions): a failed chat operation with its code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    /** Code used when no more precise one applies. */
    public static final int GENERAL_ERROR = 1;

    private final int errorCode;

    public HyphenateException(String message) {
        this(GENERAL_ERROR, message);
    }

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
