/*
 * Shows a paged list from the myGift endpoint with request type 1, optionally filtered by month.
 * init binds the view, configures the list and loads page 1. onRefresh resets the shared page
 * field and onLoadMore advances it, and both call getDataFromServer with the last filter. The
 * callback uses page to decide whether to restart the accumulated lists, and steps page back when
 * a later page fails.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag.fargment;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.BaseFragment;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener{
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;
    ChargeAdapter adapter;
    /**
     * Last filter given to getDataFromServer. Empty means no month parameter; refresh and
     * load-more resend it.
     */
    String years = "";
    /**
     * 1-based page. The response handler reads this field, not the request's p, and it is never
     * decremented below 1.
     */
    int page = 1;

    /**
     * Items from every page since the last successful page-1 response; the adapter gets this whole
     * list after each accepted response.
     */
    List<ChargeBean.DataBean.GiftBean> lists = new ArrayList<>();

    @Override
    protected int getContentResid() {
        return R.layout.fragment_charge;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        adapter = new ChargeAdapter(getActivity());
        mpullLoadMoreRecyclerView.setPullRefreshEnable(true);
        mpullLoadMoreRecyclerView.setPushRefreshEnable(true);
        mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        mpullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mpullLoadMoreRecyclerView.setLinearLayout();
        mpullLoadMoreRecyclerView.setAdapter(adapter);
        // The first load uses page 1 and an empty filter, so no month is sent.
        getDataFromServer(page, years);

    }

    /**
     * Only sets the field; nothing is fetched until the next getDataFromServer call.
     */
    public void setPage(int page){
        this.page = page;

    }

    /**
     * The request sends p but the callback checks the field page, so callers keep the two equal,
     * as onRefresh and onLoadMore do.
     */
    public void getDataFromServer(int p, String years) {
        this.years = years;
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("type", "1");
        httpParams.put("p", p);
        if(!TextUtils.isEmpty(years)){
            httpParams.put("month", years);
        }
        OkGoRequest.post("https://api.service.example//Api/GiftApi/myGift", getActivity(), httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    // The view field can be null by the time the response arrives, for example
                    // after unbind clears it. Completion is signalled before parsing, so the
                    // indicator stops even if the body is not JSON.
                    if(mpullLoadMoreRecyclerView != null){
                        mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if(status == 1){
                        ChargeBean beans = JSON.parseObject(s, ChargeBean.class);
                        ChargeBean.DataBean databean = beans.getData();
                        // A page-1 response starts a fresh list and also hands the data object to
                        // the adapter separately.
                        if(page == 1){
                            lists.clear();
                            adapter.addAllDataBean(databean);
                        }
                        if(databean != null && databean.getGift_list() != null){
                            lists.addAll(databean.getGift_list());
                        }
                        adapter.addAllData(lists);
                    }else {
                        ToastUtil.showToast(info);
                        // For example, a rejected page 3 leaves page at 2, while page 1 stays 1.
                        if(page > 1){
                            page--;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast("网络错误");
                if(mpullLoadMoreRecyclerView != null){
                    mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                }
                if(page > 1){
                    page--;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromServer(page, years);
    }

    @Override
    public void onLoadMore() {
        // A failed page is rolled back, so the next load-more asks for it again.
        page++;
        getDataFromServer(page, years);
    }
}
