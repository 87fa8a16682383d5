/*
 * Base class for fragments whose subclass names a layout in getContentResid. onCreateView inflates
 * that layout, prepares a progress dialog with a loading message, and only then calls the init
 * hook with the view, so init can already use progressDialog.
 */
package com.hyphenate.chatuidemo.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected ProgressDialog progressDialog;

    protected abstract int getContentResid();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResid(), container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中...");
        init(view);
        return view;
    }

    protected void init(View view) {
    }
}
