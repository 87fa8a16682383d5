/*
 * Binds received red packets through HeadAdapter. The item_charge_head view shows the totals from
 * DataBean, and each GiftBean row shows nickname, amount and time.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag.fargment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.ChangeAdapter;
import com.hyphenate.chatuidemo.adapter.HeadAdapter;

/**
 * 收到的红包: a summary row (once addAllDataBean gave one), then one row per red packet.
 */
public class ChargeAdapter extends HeadAdapter<ChargeBean.DataBean, ChargeBean.DataBean.GiftBean> {

    public ChargeAdapter(Context context) {
        super(context, R.layout.item_charge_head);
    }

    /**
     * With total_money "12.5" and total_count "3", the header reads 共收到12.5元 and 共3个红包.
     */
    @Override
    protected void bindHead(View view, ChargeBean.DataBean dataBean) {
        ((TextView) view.findViewById(R.id.tv_money)).setText("共收到" + dataBean.getTotal_money() + "元");
        ((TextView) view.findViewById(R.id.tv_count)).setText("共" + dataBean.getTotal_count() + "个红包");
    }

    @Override
    protected void bindRow(ChangeAdapter.ViewHolder row, ChargeBean.DataBean.GiftBean bean) {
        // tv_content is never touched here, unlike SendAdapter, EarningsAdapter and
        // Record2Adapter, which make it visible.
        row.tv_name.setText(bean.getNickname());
        row.tv_money.setText(bean.getGift_money());
        row.tv_time.setText(bean.getAdd_time());
    }
}
