/*
 * Contract for views that show or hide loading and report network errors.
 */
package com.hyphenate.chatuidemo.base;

public interface BaseView {
    public void showLoading();
    public void hideLoading();
    public void onNetError();
}
