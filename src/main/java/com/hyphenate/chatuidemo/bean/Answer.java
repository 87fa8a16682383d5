package com.hyphenate.chatuidemo.bean;

/**
 * A server answer whose data the bean names (a row list or one object).
 */
public class Answer<D> {

    private D data;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
