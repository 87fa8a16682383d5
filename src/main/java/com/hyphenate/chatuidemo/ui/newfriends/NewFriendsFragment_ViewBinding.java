/*
 * Connects NewFriendsFragment's two view fields to views in its layout and clears them again on
 * unbind, so the fragment must not use them afterward.
 */
package com.hyphenate.chatuidemo.ui.newfriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.chatuidemo.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class NewFriendsFragment_ViewBinding implements Unbinder {
  private NewFriendsFragment target;

  @UiThread
  public NewFriendsFragment_ViewBinding(NewFriendsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks this id or the view has a
    // different type.
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.layout_no_datas = Utils.findRequiredViewAsType(source, R.id.layout_no_datas, "field 'layout_no_datas'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendsFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLoadMoreRecyclerView = null;
    target.layout_no_datas = null;
  }
}
