/*
 * Binds sent red packets through HeadAdapter. The item_charge_head view shows the totals from
 * DataBean as money and count sent. Each GiftListBean row shows title, claim progress, amount and
 * time.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag.send;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.ChangeAdapter;
import com.hyphenate.chatuidemo.adapter.HeadAdapter;

/**
 * 发出的红包: a summary row (once addAllDataBean gave one), then one row per red packet.
 */
public class SendAdapter extends HeadAdapter<SendBean.DataBean, SendBean.DataBean.GiftListBean> {

    public SendAdapter(Context context) {
        super(context, R.layout.item_charge_head);
    }

    /**
     * Shares the header layout with ChargeAdapter; only the wording differs, 共发出 here instead of
     * 共收到.
     */
    @Override
    protected void bindHead(View view, SendBean.DataBean dataBean) {
        ((TextView) view.findViewById(R.id.tv_money)).setText("共发出" + dataBean.getTotal_money() + "元");
        ((TextView) view.findViewById(R.id.tv_count)).setText("共" + dataBean.getTotal_count() + "个红包");
    }

    @Override
    protected void bindRow(ChangeAdapter.ViewHolder row, SendBean.DataBean.GiftListBean bean) {
        row.tv_name.setText(bean.getGift_title());
        row.tv_content.setVisibility(View.VISIBLE);
        // The claim count comes first, then the quantity: get_count "3" and gift_quantity "5" give
        // 已领取3/5个. Both are strings, so nothing is computed or checked.
        row.tv_content.setText("已领取" + bean.getGet_count() + "/" + bean.getGift_quantity() + "个");
        row.tv_money.setText(bean.getGift_money());
        row.tv_time.setText(bean.getAdd_time());
    }
}
