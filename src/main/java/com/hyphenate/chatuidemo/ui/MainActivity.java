/*
 * Hosts the home screen. On create, a user whose saved "islogin" flag is off is sent to the login
 * screen and this one stops. Otherwise it builds five tabs (messages, new friends, group requests,
 * found, mine) over a ViewPager. It also starts a chat login through DemoHelper when the chat
 * client reports no current user. Tab titles and fragments are two parallel lists handed together
 * to the pager adapter, so index i of one pairs with index i of the other. showDialog builds a QR
 * dialog from saved profile values.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.MyViewPagerAdapter;
import com.hyphenate.chatuidemo.ui.found.FoundFragment;
import com.hyphenate.chatuidemo.ui.mine.MineFragment;
import com.hyphenate.chatuidemo.ui.newfriends.NewFriendsFragment;
import com.hyphenate.chatuidemo.ui.newfriends.NewGroupContext;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.QrCodeUtils;
import com.hyphenate.chatuidemo.utils.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：消息、新朋友、群申请、发现、我的
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private List<String> titleList;
    List<Fragment> fragmentList;
    private MyViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView, so a logged-out start never inflates the layout or
        // binds views; the return keeps the rest of onCreate from running on a finishing activity.
        if (!PreferenceUtils.getBoolean("islogin", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // A limit of 4 with five pages keeps every tab's fragment alive, so moving between any two
        // tabs does not recreate them.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        titleList.add("消息");
        titleList.add("新朋友");
        titleList.add("群申请");
        titleList.add("发现");
        titleList.add("我的");
        fragmentList.add(new ConversationListFragment());
        fragmentList.add(new NewFriendsFragment());
        fragmentList.add(new NewGroupContext());
        fragmentList.add(new FoundFragment());
        fragmentList.add(new MineFragment());
        // Both lists must stay the same length and order: adding a tab means adding a title and a
        // fragment at the same index.
        adapter.bind(fragmentList, titleList);
        // 应用重启后聊天服务未登录
        if (TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
            // All three callbacks are empty, so success or failure of this login has no visible
            // effect on this screen.
            DemoHelper.getInstance().login(new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * 我的二维码
     */
    public void showDialog() {
        // The QR code encodes the saved "user_emchat_name" at 400 pixels, and the head image and
        // nickname come from the same preferences, so all three show whatever was last saved
        // there.
        View view = View.inflate(this, R.layout.dialog_main_qrcode, null);
        XImage.headImage(view.findViewById(R.id.iv_head), PreferenceUtils.getString("user_logo_thumb"));
        ((TextView) view.findViewById(R.id.tv_name)).setText(PreferenceUtils.getString("user_nick_name"));
        ((ImageView) view.findViewById(R.id.iv_ercode)).setImageBitmap(QrCodeUtils.createQrCode(PreferenceUtils.getString("user_emchat_name"), 400));
        new AlertDialog.Builder(this).setView(view).show();
    }
}
