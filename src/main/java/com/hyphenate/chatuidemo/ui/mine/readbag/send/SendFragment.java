/*
 * Same paged-list flow as ChargeFragment, but it requests type 2 and parses SendBean. init wires
 * the list and loads page 1 with no filter. Pull and push gestures reset or advance page and call
 * getDataFromServer; its callback appends each page to lists and passes the adapter the whole
 * list. A failed later page is stepped back so the next load-more asks for it again.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag.send;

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

public class SendFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener{

    
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;
    SendAdapter adapter;
    /**
     * Month filter remembered between calls, so refresh and load-more resend it.
     */
    String years = "";
    /**
     * The page field that onSuccess checks for page 1, separate from the p argument sent with the
     * request.
     */
    int page = 1;
    /**
     * Accumulates items across pages and is cleared only when a page-1 response succeeds.
     */
    List<SendBean.DataBean.GiftListBean> lists = new ArrayList<>();

    @Override
    protected int getContentResid() {
        // Reuses ChargeFragment's layout, which supplies the pullLoadMoreRecyclerView id bound
        // here.
        return R.layout.fragment_charge;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        adapter = new SendAdapter(getActivity());
        mpullLoadMoreRecyclerView.setAdapter(adapter);
        mpullLoadMoreRecyclerView.setPullRefreshEnable(true);
        mpullLoadMoreRecyclerView.setPushRefreshEnable(true);
        mpullLoadMoreRecyclerView.setRefreshing(false);
        mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        mpullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mpullLoadMoreRecyclerView.setLinearLayout();
        // The initial page-1 request has years empty, so no month parameter goes out.
        getDataFromServer(page, years);
    }

    public void setPage(int page){
        this.page = page;

    }

    public void getDataFromServer(int p, String years) {
        this.years = years;
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("type", "2");
        httpParams.put("p", p);
        if(!TextUtils.isEmpty(years)){
            httpParams.put("month", years);
        }
        OkGoRequest.post("https://api.service.example//Api/GiftApi/myGift", getActivity(), httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    // Stops the pull or push indicator before parsing, and skips it if unbind has
                    // already cleared the view.
                    if(mpullLoadMoreRecyclerView != null){
                        mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if(status == 1){
                        SendBean beans = JSON.parseObject(s, SendBean.class);
                        SendBean.DataBean databean = beans.getData();
                        // The old list is dropped and addAllDataBean is called only for page 1;
                        // later pages just append.
                        if(page == 1){
                            lists.clear();
                            adapter.addAllDataBean(databean);
                        }
                        // A missing data object or gift_list adds nothing, but addAllData still
                        // runs with the existing list.
                        if(databean != null && databean.getGift_list() != null){
                            lists.addAll(databean.getGift_list());
                        }
                        adapter.addAllData(lists);

                    }else {
                        ToastUtil.showToast(info);
                        // Undoes the increment from onLoadMore: a refused page 2 returns page to
                        // 1, so the next load-more requests 2 again.
                        if(page > 1){
                            page--;
                        }
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is only logged; page is not stepped back on this
                    // path.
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
        page++;
        getDataFromServer(page, years);
    }
}
