/*
 * Shows a paged list of incoming friend requests and lets the user accept or delete them. The page
 * counter p and the accumulated list are shared by the pull-to-refresh and load-more handlers, the
 * fetch callback and the accept/delete callback. Refresh resets p to 1 and load-more advances it;
 * each fetch either replaces or appends to the list, then hands the whole list to the adapter.
 * Accepting stores the requester as a local contact and deleting drops the row; either success
 * reloads from page 1.
 */
package com.hyphenate.chatuidemo.ui.newfriends;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.NewFriends_Adapter;
import com.hyphenate.chatuidemo.base.BaseFragment;
import com.hyphenate.chatuidemo.base.NewFriendsBean;
import com.hyphenate.chatuidemo.net.JsonCallback;
import com.hyphenate.chatuidemo.net.LazyResponse;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.UserInfoActivity;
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

/**
 * 新朋友
 */
public class NewFriendsFragment extends BaseFragment {

    NewFriends_Adapter adapter;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    /**
     * Page number sent as "p"; it starts at 1 and is rolled back when a later page fails.
     */
    int p = 1;
    /**
     * All rows loaded so far, indexed by the adapter positions that the click callbacks receive.
     */
    List<NewFriendsBean> lists = new ArrayList<>();
    @BindView(R.id.layout_no_datas)
    LinearLayout layout_no_datas;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_newfriends;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        adapter = new NewFriends_Adapter(getActivity());
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setFooterViewText("拼命加载中");

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                p = 1;
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                p += 1;
                getDataFromServer();
            }
        });
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(adapter);
        adapter.setOnConsentClickListener(new NewFriends_Adapter.OnConsentClickListener() {
            @Override
            public void onConsentClick(int position) {
                // State "1" accepts the request at this row; the user id and the request id both
                // come from the same entry.
                consentOrDel("1", lists.get(position).getUser_id(), position, lists.get(position).getId());
            }

            @Override
            public void onClickLong(final int position) {
                // A long press deletes only after confirmation, which sends state "2" for the row
                // captured at press time.
                new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确定删除好友申请吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                consentOrDel("2", lists.get(position).getUser_id(), position, lists.get(position).getId());
                            }
                        }).setNegativeButton("取消",null).show();
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("user_id", lists.get(position).getUser_id());
                startActivity(intent);
            }
        });
        getDataFromServer();
    }

    private void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("p", p);
        OkGoRequest.post("http://app.example/Api/FriendsApi/getNewFriendList", this, httpParams, new JsonCallback<LazyResponse<List<NewFriendsBean>>>(getContext(), true) {
            @Override
            public void onSuccess(LazyResponse<List<NewFriendsBean>> bean, Call call, Response response) {
                super.onSuccess(bean, call, response);
                progressDialog.dismiss();
                // Every successful fetch posts an UnReadEvent on the default EventBus.
                EventBus.getDefault().post(new UnReadEvent());
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                List<NewFriendsBean> newFriendsBeans = bean.getResult();
                // Page 1 replaces the list and later pages append to it; for example, a refresh
                // followed by two load-mores of 10 rows each leaves 30 entries.
                if (p == 1) {
                    lists.clear();
                }
                lists.addAll(newFriendsBeans);
                // When nothing has been loaded, the empty-state layout replaces the list view.
                if (lists.size() == 0) {
                    layout_no_datas.setVisibility(View.VISIBLE);
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                } else {
                    layout_no_datas.setVisibility(View.GONE);
                    pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);

                }
                // The adapter receives the full accumulated list each time, not just the new page.
                adapter.addAllData(lists);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The failed page is undone so the next load-more asks for it again: a failure on
                // p=3 sets p back to 2, and the next pull-up retries page 3. Page 1 is never
                // decremented.
                if (p > 1) p--;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                ToastUtil.showToast("没有新朋友");
            }
        });
    }


    /**
     * 同意或删除好友申请
     */
    private void consentOrDel(final String type, String User_id, final int position, String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("state", type);
        httpParams.put("user_id", User_id);
        httpParams.put("id", id);
        progressDialog.show();
        OkGoRequest.post("http://app.example//Api/FriendsApi/doHandleApply", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    // getInt and getString throw when a field is missing; the catch then skips
                    // both the toast and the reload.
                    int status = obj.getInt("status");
                    String info = obj.getString("info");
                    if (status == 1) {
                        // A delete removes the row locally at once; the reload from page 1 below
                        // then rebuilds the list from the server.
                        if (type.equals("2")) {
                            lists.remove(position);
                        } else {
                            // An accepted request is saved as a local contact, with the avatar URL
                            // built from the fixed host and the thumbnail path.
                            EaseUser easeUser = new EaseUser(lists.get(position).getUser_emchat_name());
                            easeUser.setAvatar("http://app.example/" + lists.get(position).getUser_logo_thumb());
                            easeUser.setNickname(lists.get(position).getNickname());
                            DemoHelper.getInstance().saveContact(easeUser);
                        }
                        p = 1;
                        getDataFromServer();
                    }
                    // The server's info text is shown whether the action succeeded or not.
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a transport failure the list is left unchanged and is not reloaded.
                ToastUtil.showToast("网络请求失败");
                progressDialog.dismiss();
            }
        });
    }
}
