/*
 * Shows a discovery page whose four entries open other screens. The plain-group and
 * red-packet-group entries both start RedGroupActivity and are told apart by a "type" extra of
 * "common" or "red". One entry opens GroupActivity, and one loads a how-to-play page in
 * WebActivity with a title and a URL. ButterKnife wires the click handler in init and releases it
 * in onDestroyView, so the binding lasts only as long as the fragment's view.
 */
package com.hyphenate.chatuidemo.ui.found;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.BaseFragment;
import com.hyphenate.chatuidemo.ui.WebActivity;
import com.hyphenate.chatuidemo.ui.found.group.GroupActivity;
import com.hyphenate.chatuidemo.ui.found.redgroup.RedGroupActivity;

/**
 * 群
 */
public class FoundFragment extends BaseFragment {


    /**
     * Set in init and released in onDestroyView; it must be bound before the view is destroyed.
     */
    Unbinder unbinder;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_found;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Binding here is what connects onViewClicked to the four entries.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed drops the references that ButterKnife holds to the
        // old views.
        unbinder.unbind();
    }


    @OnClick({R.id.tv_group, R.id.tv_vip, R.id.tv_state, R.id.tv_red_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_group:
                // RedGroupActivity treats any type other than "red" as the plain list, so "common"
                // shows 普通群 and requests server type "1".
                Intent gIntent = new Intent(getActivity(), RedGroupActivity.class);
                gIntent.putExtra("type", "common");
                startActivity(gIntent);
                break;
            case R.id.tv_vip:
                Intent mIntent = new Intent(getActivity(), GroupActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_state:
                // WebActivity receives the page title and address as the title and url extras.
                Intent zIntent = new Intent(getActivity(), WebActivity.class);
                zIntent.putExtra("title", "玩法说明");
                zIntent.putExtra("url", "http://api.example/Home/Index/noviceGuidance");
                startActivity(zIntent);
                break;
            case R.id.tv_red_group:
                Intent rIntent = new Intent(getActivity(), RedGroupActivity.class);
                // "red" makes RedGroupActivity title itself 有红包群 and request server type "2".
                rIntent.putExtra("type", "red");
                startActivity(rIntent);
                break;
        }
    }
}
