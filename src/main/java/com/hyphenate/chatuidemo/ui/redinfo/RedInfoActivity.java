/*
 * Shows the list of children received for one item, named by the "redId" intent extra, fetched
 * page by page from the gift_childlist endpoint into a pull-to-refresh list. onCreate checks the
 * id, wires up the list and its adapter, then asks for page 1. onRefresh and onLoadMore only move
 * the shared page counter p and call getDataFromServer. Its callback either replaces or extends
 * childBeanList and passes the result to the adapter. Each request carries the stored token, the
 * id and p.
 */
package com.hyphenate.chatuidemo.ui.redinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.bean.RedInfoBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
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

public class RedInfoActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;
    RedinfoAdapter adapter;
    /**
     * Id read once from the "redId" extra and sent as "gift_id" on every page request.
     */
    String redId;
    /**
     * Rows gathered across all loaded pages; they are cleared only when a page-1 reply succeeds.
     */
    List<RedInfoBean.DataBean.ChildBean> childBeanList = new ArrayList<>();
    /**
     * Page number sent as "p". It starts at 1, refresh resets it to 1, and load-more increments it
     * before each request; a failed request takes the increment back.
     */
    int p = 1;
    private View FooterView;
    private View HeadView;
    private TextView tv_name;
    private TextView tv_record;
    private ImageView iv_head;
    private TextView tv_save;
    private TextView tv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id there is nothing to request. The return matters because finish() does not
        // stop onCreate, so binding and the first request would otherwise still run.
        redId = getIntent().getStringExtra("redId");
        if (TextUtils.isEmpty(redId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_red_info);
        ButterKnife.bind(this);
        tvTitle.setText("领取详情");
        mpullLoadMoreRecyclerView.setPullRefreshEnable(true);//是否开启下拉刷新功能
        mpullLoadMoreRecyclerView.setPushRefreshEnable(true);//是否开启上拉加载功能
        mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");//底部加载文字提示
        mpullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);//监听下拉和上拉的回调
        mpullLoadMoreRecyclerView.setLinearLayout();//设置RecyclerView样式
        adapter = new RedinfoAdapter(this);
        mpullLoadMoreRecyclerView.setAdapter(adapter);
        getDataFromServer();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Posts one page request for the current p. The callbacks read p again when the reply arrives,
     * so the page-1 check and the rollback apply to whatever p is at that moment.
     */
    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("gift_id", redId);
        httpParams.put("p", p);
        progressDialog.show();
        OkGoRequest.post("http://server.example//Api/GiftApi/gift_childlist", RedInfoActivity.this,
                httpParams, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Both callbacks dismiss the dialog shown above and end the list's
                        // refresh/load indicator first, so neither stays up after a bad reply.
                        progressDialog.dismiss();
                        mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();

                        try {
                            JSONObject object = new JSONObject(s);
                            int status = object.optInt("status");
                            String info = object.optString("info");
                            // Only status 1 counts as success; the same string is then parsed a
                            // second time, by fastjson, into RedInfoBean.
                            if (status == 1) {
                                RedInfoBean redInfoBean = JSON.parseObject(s, RedInfoBean.class);
                                RedInfoBean.DataBean dataBean = redInfoBean.getData();
                                List<RedInfoBean.DataBean.ChildBean> child = dataBean.getChild();
                                // A page-1 reply replaces the earlier rows, which is what makes
                                // onRefresh start over instead of appending.
                                if (p == 1) {
                                    childBeanList.clear();
                                }
                                childBeanList.addAll(child);
                                // The adapter is given the whole accumulated list each time, not
                                // just the new page, followed by the page's DataBean.
                                adapter.addAllData(childBeanList);
                                adapter.addAllDataBean(dataBean);
                            } else {
                                ToastUtil.showToast(info);
                                // Example: after two load-mores p is 3; if that reply fails, p
                                // drops to 2, so the next load-more asks for page 3 again. The p >
                                // 1 check keeps a failed page 1 at 1.
                                if (p > 1) {
                                    p--;
                                }
                            }

                        } catch (JSONException e) {
                            // Of the calls above, only new JSONObject(s) throws this org.json
                            // exception; on unparsable text the rows stay as they were.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        progressDialog.dismiss();
                        mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        super.onError(call, response, e);
                        ToastUtil.showToast("网络错误");
                        if (p > 1) {
                            p--;
                        }
                    }
                });
    }

    @Override

    public void onRefresh() {
        // Resetting p to 1 makes the success path clear the old rows.
        p = 1;
        getDataFromServer();
    }

    @Override
    public void onLoadMore() {
        p++;
        getDataFromServer();
    }
}
