/*
 * Shows group members as a grid of avatar and nickname cells, followed by up to two action cells
 * that draw an add icon and a remove icon. At most 46 members are shown, and the action cells come
 * right after the last member shown. The caller sets the number of action cells through
 * setButtonCount, and getCount adds that number on top of the member count.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupBean;
import com.hyphenate.chatuidemo.utils.XImage;

import java.util.List;

/**
 * 群组成员列表Adapter
 */

public class GroupDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddGroupBean.DataBean.HeadSculptureBean> lists;
    /**
     * Number of cells after the members; getView draws the add icon only at the first of these and
     * the remove icon only at the second.
     */
    private int buttonCount;

    public GroupDetailAdapter(Context mContext,List<AddGroupBean.DataBean.HeadSculptureBean> lists){
        this.mContext = mContext;
        this.lists = lists;
    }
    /**
     * The value is read on every getCount call.
     */
    public void setButtonCount(int buttonCount){
        this.buttonCount = buttonCount;
    }
    @Override
    public int getCount() {
        int count = 0;
        // Members are capped at 46 and then the buttons are added; with 50 members and 2 buttons
        // the count is 48, and with 10 members and 1 button it is 11.
        if (lists.size()>46){
            if (lists != null){
                count = buttonCount + 46;
            }
        }else{
            if (lists != null){
                count = lists.size() + buttonCount;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // Positions past the member list, such as the action cells, yield null.
        if(position < lists.size()){
            object = lists.get(position);
        }else{
            object = null;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listitem_img,null);
        }
        ImageView iv_head = convertView.findViewById(R.id.iv_head);
        TextView tv_name = convertView.findViewById(R.id.tv_name);

        // The add cell sits right after the last member shown: with 50 members it is at 46 and the
        // remove cell at 47; with 10 members they are at 10 and 11.
        if (position == Math.min(lists.size(), 46)){ //加号
            tv_name.setText("");
            Glide.with(mContext).load(R.drawable.group_btn_add).placeholder(R.drawable.defaultavatar).into(iv_head);
        }else if (position == (Math.min(lists.size(), 46)+1)){ //减号
            tv_name.setText("");
            Glide.with(mContext).load(R.drawable.group_btn_reduce).placeholder(R.drawable.defaultavatar).into(iv_head);
        }else{
            // Every other position indexes the member list directly.
            tv_name.setText(lists.get(position).getNickname());
            XImage.loadImage(iv_head,lists.get(position).getUser_logo_thumb());
        }

        return convertView;    }
}
