/*
 * Profile tab that reloads the user's info each time it resumes and routes taps to the account
 * screens. onResume asks MinePresenter to fetch; on success the presenter calls refreshData, which
 * fills the header, keeps avatar URL, name and gender for later intents, and copies name, avatar
 * and mobile into preferences and the chat profile manager. ButterKnife binds views in init and
 * releases them in onDestroyView. The loading and error callbacks of the view contract are left
 * empty.
 */
package com.hyphenate.chatuidemo.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.BaseFragment;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.WebActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.BurseActivity;
import com.hyphenate.chatuidemo.ui.mine.earnings.EarningsActivity;
import com.hyphenate.chatuidemo.ui.mine.record.RecordActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.SettingActivity;
import com.hyphenate.chatuidemo.ui.mine.sysmsg.SysMsgActivity;
import com.hyphenate.chatuidemo.ui.mine.users.UsersActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.XImage;

/**
 * 个人信息fragment
 *
 */
public class MineFragment extends BaseFragment implements MineContract.View {


    @BindView(R.id.tv_earnings)
    TextView tv_earnings;
    @BindView(R.id.tv_transfer_record)
    TextView tv_transfer_record;
    @BindView(R.id.iv_ercode)
    ImageView iv_ercode;
    @BindView(R.id.tv_count)
    TextView tv_count;
    /**
     * Gender from the last successful refresh; together with url and name it stays null until
     * refreshData first runs, so a tap before that sends null extras.
     */
    String sex;

    /**
     * The presenter holds this fragment as its view and calls refreshData on it when a fetch
     * succeeds.
     */
    MinePresenter mPresenter = new MinePresenter(getActivity(), this);
    Unbinder unbinder;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    String url;
    String name;


    @Override
    protected int getContentResid() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Binding must come before the listener below, since iv_ercode is only assigned by this
        // call.
        unbinder = ButterKnife.bind(this, view);
        iv_ercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // throws ClassCastException on tap.
                MainActivity mainActivity= (MainActivity) getActivity();
                mainActivity.showDialog();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The profile is re-fetched on every resume, not only once, so the header is reloaded each
        // time the user returns from a screen launched here.
        mPresenter.getMineData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released with the view hierarchy and bound again by the next init.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_head, R.id.ll_users, R.id.tv_transfer_record, R.id.tv_earnings, R.id.tv_seting, R.id.ll_announcement, R.id.tv_feedback, R.id.tv_about_us, R.id.tv_burse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The head image and the ll_users row both open UsersActivity with the same cached
            // url, name and sex extras.
            case R.id.iv_head:
                Intent intent3 = new Intent(getActivity(), UsersActivity.class);
                intent3.putExtra("url", url);
                intent3.putExtra("name", name);
                intent3.putExtra("sex",sex);
                startActivity(intent3);
                break;
            case R.id.tv_burse:
                startActivity(new Intent(getActivity(), BurseActivity.class));
                break;
            case R.id.tv_about_us:
                // WebActivity takes its page title and address as extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title","关于我们");
                intent.putExtra("url","http://api.server.example/Home/Index/aboutUs");
                startActivity(intent);
                break;
            case R.id.tv_feedback:
                Intent intent2 = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_announcement:
                startActivity(new Intent(getActivity(), SysMsgActivity.class));
                break;
            case R.id.ll_users:
                Intent intent4 = new Intent(getActivity(), UsersActivity.class);
                intent4.putExtra("url", url);
                intent4.putExtra("name", name);
                intent4.putExtra("sex",sex);
                startActivity(intent4);
                break;
            case R.id.tv_earnings:
                startActivity(new Intent(getActivity(), EarningsActivity.class));
                break;
            case R.id.tv_transfer_record:
                startActivity(new Intent(getActivity(), RecordActivity.class));
                break;
            case R.id.tv_seting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void refreshData(MineBean result) {
        // getData is used without a null check; the presenter calls this only when the server
        // status is 1.
        MineBean.DataBean data = result.getData();
        url = data.getUser_logo();
        name = data.getNickname();
        XImage.headImage(ivHead, url);
        tvName.setText(name);
        sex=data.getGender();
        // The nickname, avatar and mobile are stored under these preference keys so other screens
        // can read the profile without a new request.
        PreferenceUtils.putString("user_nick_name", name);
        PreferenceUtils.putString("user_logo_thumb", url);
        PreferenceUtils.putString("mobile", data.getMobile());
        // The chat layer's profile manager gets the same name and avatar, keeping its copy in step
        // with the server.
        DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(name);
        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(url);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onNetError() {

    }

}
