/*
 * Shows a screen for sending a red packet, with two tabs titled "拼手气红包" and "普通红包" that swap
 * between the LuckRedBag and CommonRedBag fragments. Both fragments get the launching Intent's
 * extras as their arguments. The adapter is attached to the ViewPager and TabLayout before it has
 * any pages, and the pages and titles are handed to it only at the end through `adapter.bind`. The
 * back icon closes the activity.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.MyViewPagerAdapter;
import com.hyphenate.chatuidemo.ui.red.CommonRedBag;
import com.hyphenate.chatuidemo.ui.red.LuckRedBag;

import java.util.ArrayList;
import java.util.List;

public class RedActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private List<String> titleList;
    List<Fragment> fragmentList;
    private MyViewPagerAdapter adapter;
    LuckRedBag luckRedBag;
    CommonRedBag commonRedBag;
    public static int index = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red);
        ButterKnife.bind(this);
        tvTitle.setText("发红包");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleList = new ArrayList<>();
        fragmentList=new ArrayList<>();
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // There are only two pages, so a limit of 2 keeps both fragments alive while the user
        // swaps tabs, and neither loses what was typed into it.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(adapter);
        // The tabs are linked here while the adapter is still empty, so the tab labels depend on
        // the pages and titles that arrive later through `adapter.bind`.
        tabLayout.setupWithViewPager(viewpager);
        titleList.add("拼手气红包");
        titleList.add("普通红包");
        luckRedBag=new LuckRedBag();
        // Both fragments get the same launch extras as their arguments, so whatever the caller
        // passed is visible to either packet type.
        luckRedBag.setArguments(getIntent().getExtras());
        commonRedBag=new CommonRedBag();
        commonRedBag.setArguments(getIntent().getExtras());
        // The fragments are added in the same order as the titles above, so the luck fragment sits
        // at index 0 next to its title.
        fragmentList.add(luckRedBag);
        fragmentList.add(commonRedBag);
        adapter.bind(fragmentList, titleList);
    }
}
