/*
 * Red-packet detail list built on HeadAdapter. The constructor hands it the item_redinfo_head
 * layout. bindHead fills that header from the packet's DataBean, and bindRow fills each claim
 * row's ChangeAdapter.ViewHolder from a ChildBean.
 */
package com.hyphenate.chatuidemo.ui.redinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.ChangeAdapter;
import com.hyphenate.chatuidemo.adapter.HeadAdapter;
import com.hyphenate.chatuidemo.bean.RedInfoBean;

/**
 * 红包详情: the red packet (once addAllDataBean gave it), then one row per claim.
 */
public class RedinfoAdapter extends HeadAdapter<RedInfoBean.DataBean, RedInfoBean.DataBean.ChildBean> {

    public RedinfoAdapter(Context context) {
        super(context, R.layout.item_redinfo_head);
    }

    /**
     * The header shows the sender's nickname plus 的红包, the title, claimed over total, and the
     * money left. For example, 3 claimed of 10 gives 已领取3/10个, and 5.00 left gives 剩余5.00元.
     */
    @Override
    protected void bindHead(View view, RedInfoBean.DataBean dataBean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(dataBean.getUser_nick_name() + "的红包");
        ((TextView) view.findViewById(R.id.tv_title)).setText(dataBean.getGift_title());
        ((TextView) view.findViewById(R.id.tv_count)).setText("已领取" + dataBean.getYes_get_gift() + "/" + dataBean.getGift_quantity() + "个");
        ((TextView) view.findViewById(R.id.tv_money)).setText("剩余" + dataBean.getLeft_money() + "元");
    }

    @Override
    protected void bindRow(ChangeAdapter.ViewHolder row, RedInfoBean.DataBean.ChildBean bean) {
        // Each claim row shows the claimer's nickname, the amount and the time as the bean's
        // strings, with no formatting.
        row.tv_name.setText(bean.getUser_nick_name());
        row.tv_money.setText(bean.getGift_money());
        row.tv_time.setText(bean.getAdd_time());
    }
}
