/*
 * Fragment that lists group membership requests from the server page by page and lets the user
 * consent to or delete each one. init binds the views and wires pull-to-refresh and load-more to
 * the shared page counter, then fetches the first page. getDataFromServer either replaces or
 * extends lists and hands it to the adapter. consentOrDel posts the chosen action and, on success,
 * updates lists or saves a contact, then reloads from page 1. Adapter positions index straight
 * into lists, so lists must stay in the same order the adapter shows.
 */
package com.hyphenate.chatuidemo.ui.newfriends;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.NewFriends_Adapter2;
import com.hyphenate.chatuidemo.base.BaseFragment;
import com.hyphenate.chatuidemo.base.NewFriendsBean;
import com.hyphenate.chatuidemo.net.JsonCallback;
import com.hyphenate.chatuidemo.net.LazyResponse;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.chatuidemo.utils.UnReadEvent;
import com.hyphenate.easeui.domain.EaseUser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGroupContext extends BaseFragment {

    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.layout_no_datas)
    LinearLayout layout_no_datas;
    NewFriends_Adapter2 adapter;
    /**
     * One-based page number shared by refresh, load-more and the error rollback in
     * getDataFromServer.
     */
    int page = 1;
    /**
     * Rows gathered across all loaded pages; the click positions reported by the adapter index
     * into this list.
     */
    List<NewFriendsBean> lists = new ArrayList<>();

    @Override
    protected int getContentResid() {
        return R.layout.fragment_newfriends;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Binding must happen before pullLoadMoreRecyclerView and layout_no_datas are touched
        // below, or they are still null.
        ButterKnife.bind(this, view);
        adapter = new NewFriends_Adapter2(getActivity());

        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes onSuccess clear lists before adding, so a refresh replaces
                // the rows instead of appending.
                page = 1;
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onError steps it back, so after a
                // failed load from page 2 to 3 the next load-more asks for 3 again.
                page++;
                getDataFromServer();
            }
        });
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(adapter);

        adapter.setOnConsentClickListener(new NewFriends_Adapter2.OnConsentClickListener() {
            @Override
            public void onConsentClick(int position) {
                // Type "1" is sent for a consent click; the position is assumed to match lists.
                consentOrDel("1", lists.get(position).getId(), position);
            }

            @Override
            public void onClickLong(int position) {
                // A long press confirms with a dialog before sending type "2"; cancelling does
                // nothing.
                new AlertDialog.Builder(getContext()).setTitle("提示")
                        .setMessage("确定删除申请吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consentOrDel("2", lists.get(position).getId(), position);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        getDataFromServer();
    }

    private void getDataFromServer() {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("p", page);
        OkGoRequest.post("http://app.example//Api/Group/groupMemberList", this, params, new JsonCallback<LazyResponse<List<NewFriendsBean>>>(getContext(), true) {
            @Override
            public void onSuccess(LazyResponse<List<NewFriendsBean>> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                progressDialog.dismiss();
                // Every successful load posts an UnReadEvent to EventBus subscribers.
                EventBus.getDefault().post(new UnReadEvent());
                // Ends the refresh or load-more indicator, whichever started this request.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                List<NewFriendsBean> newFriendsBeans = bean.getResult();
                // Page 1 replaces the rows and later pages append: with 5 rows shown, a refresh
                // returning 3 leaves 3, and a following load-more returning 5 gives 8.
                if (page == 1)
                    lists.clear();
                lists.addAll(newFriendsBeans);
                // An empty result across all pages shows the placeholder layout and hides the
                // list.
                if (lists.size() == 0) {
                    layout_no_datas.setVisibility(View.VISIBLE);
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                } else {
                    layout_no_datas.setVisibility(View.GONE);
                    pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                }
                // The adapter is given the whole accumulated list, not only the page just fetched.
                adapter.addAllData(lists);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Page 1 is never decremented, so a failed refresh stays on 1.
                if (page > 1) page--;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                ToastUtil.showToast("没有新朋友");
            }
        });
    }

    private void consentOrDel(String type, String id, int position) {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("type", type);
        params.put("id", id);
        // The dialog is dismissed in both onSuccess and onError.
        progressDialog.show();
        OkGoRequest.post("http://app.example//Api/Group/auditMember", NewGroupContext.this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    // Only status 1 changes local data; any other status just shows the server's
                    // info text.
                    int status = object.getInt("status");
                    final String info = object.getString("info");
                    if (status == 1) {
                        // A delete removes the row locally; a consent saves the requester as a
                        // contact with the emchat name, an avatar URL built from the host plus the
                        // thumb path, and the nickname.
                        if (type.equals("2")) {
                            lists.remove(position);
                        } else {
                            EaseUser easeUser = new EaseUser(lists.get(position).getUser_emchat_name());
                            easeUser.setAvatar("http://app.example/" + lists.get(position).getUser_logo_thumb());
                            easeUser.setNickname(lists.get(position).getNickname());
                            DemoHelper.getInstance().saveContact(easeUser);
                        }
                        // Either way the list is reloaded from page 1 so it matches the server.
                        page = 1;
                        getDataFromServer();
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast("网络请求失败");
                progressDialog.dismiss();
            }
        });
    }
}
