/*
 * Lists group members as rows with an avatar and a nickname. addData replaces the rows, and
 * addIndex turns the delete icons on (1) or off. A tap on an icon reports its row position through
 * the listener set with setOnConsentClickListener.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.bean.GroupPeopleBean;
import com.hyphenate.chatuidemo.utils.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员列表; in edit mode (addIndex(1)) each row shows a delete icon.
 */
public class AdminUpAdapter extends BaseAdapter {

    private Context mContext;
    private List<GroupPeopleBean.DataBean> lists = new ArrayList<>();
    /**
     * Only 1 shows the delete icons. 0, the default, or any other value hides them.
     */
    private int index;
    private AddFriendAdapter.OnConsentClickListener listener;

    public AdminUpAdapter(Context context) {
        mContext = context;
    }

    /**
     * The adapter keeps its own list, so later changes to the caller's list show only after
     * another addData call.
     */
    public void addData(List<GroupPeopleBean.DataBean> datas) {
        lists.clear();
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    public void addIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public void setOnConsentClickListener(AddFriendAdapter.OnConsentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Recycled rows are reused. Their views are looked up again on every bind, because there
        // is no view holder.
        if (view == null)
            view = View.inflate(mContext, R.layout.item_admin_up, null);
        ImageView iv_head = view.findViewById(R.id.iv_head);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_del = view.findViewById(R.id.iv_del);
        XImage.loadImage(iv_head, lists.get(position).getUser_logo_thumb());
        tv_name.setText(lists.get(position).getNickname());
        iv_del.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // Rebound on every getView so a recycled row reports its new position. The listener must
        // be set before any icon is tapped.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConsentClick(position);
            }
        });
        return view;
    }
}
