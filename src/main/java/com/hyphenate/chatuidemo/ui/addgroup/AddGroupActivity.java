/*
 * Shows a group's details before joining and runs the join request through AddGroupPresenter,
 * which calls back into this screen. The "id" extra names the group for both the info fetch and
 * the join call. The "type" extra picks plain-group ("1") or red-packet-group wording and the chat
 * type passed on. refreshData stores the fetched DataBean, and applyGroupSucceed later reads its
 * chat id, so group info has to arrive before a successful join is handled. On success the chat
 * screen opens after a one-second delay; on a balance failure a dialog offers recharging.
 */
package com.hyphenate.chatuidemo.ui.addgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.BurseActivity;
import com.hyphenate.chatuidemo.utils.ToastUtil;

import java.util.List;

/**
 * 加入群子Activity
 */
public class AddGroupActivity extends BaseActivity implements AddGroupContract.View {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_group_head)
    ImageView tvGroupHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_add)
    Button btn_add;
    @BindView(R.id.tv_group_add)
    TextView tvGroupAdd;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    private String id;
    /**
     * Built at field initialisation with this screen as both context and view, so every presenter
     * callback lands in this activity.
     */
    AddGroupPresenter mPresenter = new AddGroupPresenter(this, this);
    private String type;//1 普通群子 2 是红包群

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        if (type.equals("1")) {
            tvTitle.setText("加入普通群");
        } else {
            tvTitle.setText("加入有红包群");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the recharge screen reloads the group info.
        mPresenter.getMineData(id);
    }

    @OnClick({R.id.img_back,  R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add:
                // The empty pay password makes the presenter leave user_pay_pwd out of the
                // request.
                mPresenter.applyGroup(id, "");
                break;
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {
        // progressDialog comes from BaseActivity; the presenter pairs each show with a hide on
        // success or on error.
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();

    }

    /**
     * Null until refreshData gets a non-null payload; applyGroupSucceed dereferences it.
     */
    AddGroupBean.DataBean bean;

    @Override
    public void refreshData(AddGroupBean beans) {
        bean = beans.getData();
        if (bean != null) {
            Glide.with(this).load("http://app-server.example/" + bean.getGroup_logo()).into(tvGroupHead);
            tvGroupName.setText(bean.getGroup_name());
            List<AddGroupBean.DataBean.HeadSculptureBean> lists = bean.getHead_sculpture();
            //暂不展示头像
            if (lists != null) {
                // The count shows the size of head_sculpture, not member_count, and is left
                // unchanged if the list is null.
                tvCount.setText("" + lists.size());
            }
        }

    }

    @Override
    public void applyGroupSucceed(String data) {
        ToastUtil.showToast("加入成功");
        Intent intent = new Intent(this, ChatActivity.class);
        // Type 1 goes with a plain group and 2 with any other type; only the latter also carries
        // the server's data string as "addscureed".
        if (type.equals("1")) {
            intent.putExtra("Type", 1);
        } else {
            intent.putExtra("Type", 2);
        }
        if (!type.equals("1")) {
            intent.putExtra("addscureed", data);
        }

        // The chat screen is addressed by the group's chat id from the fetched info, not by the id
        // extra.
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", bean.getGroup_emchat_id());
        // The Handler uses the current thread's looper; one second later the chat starts and this
        // screen finishes, so pressing back in the chat skips it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        },1000);
    }

    @Override
    public void applyGroupFail() {
        String title, message;
        if (type.equals("1")) {
            title = "支付失败";
            message = "您当前的余额不足导致支付失败, 您可以进行余额充值在进行支付。";
        } else {
            title = "加入失败";
            message = "您当前的余额低于群主设置的最低余额，您可以进行余额充值在尝试加群。";
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This screen stays open underneath, so onResume fetches the group again when the
                // user comes back.
                AddGroupActivity.this.startActivity(new Intent(AddGroupActivity.this, BurseActivity.class));
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
