/*
 * Holds an answer's status code, info message and typed result, the same status and info pair that
 * JsonCallback checks in a body.
 */
package com.hyphenate.chatuidemo.net;

public class LazyResponse<T> {

    private int status;
    private String info;
    private T result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
