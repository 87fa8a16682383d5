/*
 * Lists groups in a RecyclerView and narrows them by a keyword. The full rows live in lists and
 * the shown rows in filterLists. match builds the shown list from the full one, and keyword holds
 * the last published filter text so addData can reapply it. getFilter runs match through Android's
 * Filter, which filters off the main thread and publishes on it.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.bean.AddFriendsBean;
import com.hyphenate.chatuidemo.utils.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 群名片列表, filtered by group name or nickname. Positions given to the listener and to getItem
 * are positions in the filtered list.
 */
public class SendCardAdapter extends RecyclerView.Adapter<SendCardAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    private List<AddFriendsBean.DataBean> lists = new ArrayList<>();
    private List<AddFriendsBean.DataBean> filterLists = new ArrayList<>();
    /**
     * Empty means no filter, and match then returns every row.
     */
    private String keyword = "";
    private OnConsentClickListener listener;

    public SendCardAdapter(Context context) {
        mContext = context;
    }

    public void addData(List<AddFriendsBean.DataBean> datas) {
        // Takes a fresh copy, so the caller's list can change without touching the rows here.
        lists = new ArrayList<>(datas);
        // Keeps an earlier search in effect after a reload. For example, with keyword "chat", only
        // reloaded rows whose group name or nickname contains "chat" are shown.
        filterLists = match(keyword);
        notifyDataSetChanged();
    }

    public AddFriendsBean.DataBean getItem(int position) {
        return filterLists.get(position);
    }

    public void setOnConsentClickListener(OnConsentClickListener listener) {
        this.listener = listener;
    }

    private List<AddFriendsBean.DataBean> match(String text) {
        List<AddFriendsBean.DataBean> result = new ArrayList<>();
        for (AddFriendsBean.DataBean bean : lists) {
            // A case-sensitive substring test in which a null name just fails its half. For
            // example, text "ab" keeps a group named "lab" but not one named "Abc". A row with
            // both names null is kept only when the text is empty.
            if (text.isEmpty() || (bean.getGroup_name() != null && bean.getGroup_name().contains(text))
                    || (bean.getNickname() != null && bean.getNickname().contains(text))) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint counts as empty, so filtering with null shows all rows.
                results.values = match(constraint == null ? "" : constraint.toString());
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The keyword is stored only when results publish, together with the shown list.
                keyword = constraint == null ? "" : constraint.toString();
                filterLists = (List<AddFriendsBean.DataBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_send_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AddFriendsBean.DataBean bean = filterLists.get(position);
        // Rows show the group logo and name. The nickname only takes part in matching.
        XImage.loadImage(holder.iv_head, bean.getGroup_logo());
        holder.tv_name.setText(bean.getGroup_name());
        // The button and the row share one listener. Both report the position in the filtered
        // list, so map it through getItem.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConsentClick(position);
            }
        };
        holder.btn_send.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return filterLists.size();
    }

    public interface OnConsentClickListener {
        void onConsentClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        Button btn_send;

        ViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            btn_send = view.findViewById(R.id.btn_send);
        }
    }
}
