/*
 * Shows the user's payment accounts in a list and lets each row delete its account on the server.
 * The owner passes a list through addData. getView shows the name and account number, picks one of
 * two icons by account type, and wires a delete icon to a confirmation dialog that calls
 * delBankCard. On a success status, delBankCard removes the row from the list the adapter
 * displays. If that leaves the list empty, it stores "0" in the user_account preference and shows
 * the empty-state layout given to the constructor.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so removals in delBankCard also change the caller's
     * list. It stays null until addData runs, and getCount reports that as zero rows.
     */
    List<BankCardBean.DataBean> lists;
    /**
     * Empty-state layout owned by the screen; the adapter only makes it visible, and only after
     * the last row is deleted.
     */
    LinearLayout layoutNoDatas;

    public BankCardAdapter(Context context, LinearLayout linearLayout) {
        mContext = context;
        this.layoutNoDatas = linearLayout;
    }

    /**
     * Replaces the whole list instead of appending to it, then redraws.
     */
    public void addData(List<BankCardBean.DataBean> datas) {
        lists = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (lists == null) ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if lists is null or position is out of range; the list view only asks for
        // positions below getCount.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is passed in; the child views are looked up again on
        // every call because no holder is cached.
        if (view == null)
            view = View.inflate(mContext, R.layout.listitem_bankcard, null);
        TextView tv_card_name = view.findViewById(R.id.tv_card_name);
        TextView tv_card_num = view.findViewById(R.id.tv_card_num);
        ImageView iv_del = view.findViewById(R.id.iv_del);
        ImageView iv1 = view.findViewById(R.id.iv_1);
        tv_card_name.setText(lists.get(position).getName());
        tv_card_num.setText(lists.get(position).getAccount());
        // Account type "1" picks the first icon, and any other value picks the second; a null type
        // would throw here.
        if (lists.get(position).getAccount_type().equals("1")) {
            iv1.setImageResource(R.drawable.me_setting_safe_ico_alipay);
        } else {
            iv1.setImageResource(R.drawable.me_setting_safe_ico_wechat);
        }
        // The listener captures position, so confirming deletes whatever index this row had when
        // it was bound.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要删除账户吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only from the positive button; the negative button has no
                                // listener and just closes the dialog.
                                delBankCard(lists.get(position).getId(), position);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        return view;
    }

    /**
     * Posts the token and account id. On status 1 it removes the item at pos; the server's info
     * text is toasted whatever the status. A body that is not JSON is only logged, and the row
     * stays.
     */
    public void delBankCard(String id, final int pos) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("id", id);
        OkGoRequest.post("http://api.example/Api/UserApi/delAccount", mContext, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1) {
                        // Removal is by index, so pos must still point at the item whose id was
                        // sent.
                        lists.remove(pos);
                        if (lists.size() == 0) {
                            // Records that no account is left; BurseActivity reads this value
                            // before it opens recharge or withdrawal.
                            PreferenceUtils.putString("user_account", "0");
                            layoutNoDatas.setVisibility(View.VISIBLE);
                        }
                        notifyDataSetChanged();
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
