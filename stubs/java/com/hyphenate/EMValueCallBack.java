// Stand-in for the chat SDK's EMValueCallBack (com.hyphenate): the outcome of an asynchronous chat operation that
// yields a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
