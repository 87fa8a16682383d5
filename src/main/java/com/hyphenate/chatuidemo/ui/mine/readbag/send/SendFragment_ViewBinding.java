/*
 * Binds and releases SendFragment's list view. The constructor finds the required
 * PullLoadMoreRecyclerView by id in the inflated root and assigns it to the fragment field. unbind
 * drops the fragment reference and nulls that field.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.chatuidemo.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SendFragment_ViewBinding implements Unbinder {
  private SendFragment target;

  @UiThread
  public SendFragment_ViewBinding(SendFragment target, View source) {
    this.target = target;

    target.mpullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mpullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mpullLoadMoreRecyclerView = null;
  }
}
