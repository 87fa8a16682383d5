/*
 * Butter Knife binder for CommonRedBag. The constructor looks up each bound view in the inflated
 * layout, assigns it to the fragment's fields, and routes the four clickable views to
 * onViewClicked. unbind reverses this by clearing the fields and listeners, and it can succeed
 * only once per binding.
 */
package com.hyphenate.chatuidemo.ui.red;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.widget.AmountEditText;

public class CommonRedBag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private CommonRedBag target;

  /**
   * Click-bound views are kept so unbind can remove their listeners. The rl_yu, rl_alipay and
   * rl_wechat views have no field in the fragment.
   */
  private View btn1View;
  private View rlYuView;
  private View rlAlipayView;
  private View rlWechatView;

  @UiThread
  public CommonRedBag_ViewBinding(CommonRedBag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The
    // description string names the field in that error.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", AmountEditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", Button.class);
    btn1View = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so rapid taps on the
    // send button reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.etContext = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'etContext'", EditText.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.cbYe = Utils.findRequiredViewAsType(source, R.id.cb_ye, "field 'cbYe'", CheckBox.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckBox.class);
    target.tvYe = Utils.findRequiredViewAsType(source, R.id.tv_yu, "field 'tvYe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_yu, "method 'onViewClicked'");
    rlYuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'onViewClicked'");
    rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wechat, "method 'onViewClicked'");
    rlWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonRedBag target = this.target;
    // A second call throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPrice = null;
    target.btn1 = null;
    target.etCount = null;
    target.etContext = null;
    target.ll_1 = null;
    target.cbYe = null;
    target.cbAlipay = null;
    target.cbWechat = null;
    target.tvYe = null;

    // Listeners are detached before the view references are dropped, so the views no longer call
    // back into the fragment.
    btn1View.setOnClickListener(null);
    btn1View = null;
    rlYuView.setOnClickListener(null);
    rlYuView = null;
    rlAlipayView.setOnClickListener(null);
    rlAlipayView = null;
    rlWechatView.setOnClickListener(null);
    rlWechatView = null;
  }
}
