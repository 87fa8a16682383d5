/*
 * Shows received and sent red-packet records in two tabs, each a fragment in a ViewPager, with one
 * year-month filter in the title bar. onCreate works out the current year and the two before it
 * and builds a month picker whose range spans those years. It then creates the fragments and binds
 * them to their tab titles. Picking a month resets both fragments to page 1 and asks each to
 * reload for that yyyy-MM string, so both tabs follow the picked month.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.mine.readbag.fargment.ChargeFragment;
import com.hyphenate.chatuidemo.ui.mine.readbag.send.SendFragment;
import com.hyphenate.chatuidemo.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RedBagActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_blue)
    TextView tvRightBlue;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<Fragment> fragmentList;//fragment容器
    private List<String> titleList;//标题栏容器
    private ViewPagerAdapter adapter;//ViewPage适配器
    /**
     * Month picker built by initTimePicker and shown when the title-bar label is tapped.
     */
    private TimePickerView pvTime;
    public static int index;
    ChargeFragment chargeFragment;
    SendFragment sendFragment;
    String [] tab;
    /**
     * Four-digit years for the current year Y, Y-1 and Y-2; initTimePicker reads dates[0] and
     * dates[2] as the picker's end and start years.
     */
    String[] dates = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bag);
        ButterKnife.bind(this);
        tvTitle.setText("红包记录");
        tvRightBlue.setVisibility(View.VISIBLE);
        ButterKnife.bind(this);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRightBlue.setCompoundDrawables(null, null, drawable, null);
        // df gives the yyyy-MM label shown at start, the same shape getTime writes after a pick;
        // df2 gives bare years for dates.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy");
        long time = System.currentTimeMillis();
        String date = df.format(time);
        tvRightBlue.setText(date);
        dates[0] = df2.format(time);

        tab = new String[] {date,date,date,date};
        Calendar curr = Calendar.getInstance();
        curr.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 1);
        dates[1] = df2.format(curr.getTime());
        Calendar curr2 = Calendar.getInstance();
        // Same steps as on the earnings screen: curr already holds Y-1, so curr2 is set to Y-2.
        curr2.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 1);
        dates[2] = df2.format(curr2.getTime());

        ViewUtils.showTabTextAdapteIndicator(tabLayout);
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        titleList.add("我收到的");
        titleList.add("我发出的");
        // Must run after dates is filled, because the picker range parses dates[0] and dates[2] as
        // integers.
        initTimePicker(); //初始化时间选择器

        // The picker's listener uses these fields. It only fires after pvTime.show, which runs
        // from a click once onCreate has returned, so they exist by then.
        chargeFragment = new ChargeFragment();
        sendFragment = new SendFragment();

        // List order must match titleList: received first, sent second.
        fragmentList.add(chargeFragment);
        fragmentList.add(sendFragment);
        adapter.bind(fragmentList, titleList);

        tvRightBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the month picker; the choice is handled by the listener set up in
                // initTimePicker.
                pvTime.show();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The range runs from 23 January of year Y-2 to 28 December of year Y.
        startDate.set(Integer.parseInt(dates[2]), Calendar.JANUARY, 23);
        Calendar endDate = Calendar.getInstance();
        // Both bounds start as copies of now with only year, month and day replaced, so they keep
        // today's time of day.
        endDate.set(Integer.parseInt(dates[0]), Calendar.DECEMBER, 28);

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {
                tvRightBlue.setText(getTime(date));
                chargeFragment.setPage(1);
                sendFragment.setPage(1);
                chargeFragment.getDataFromServer(1, getTime(date));
                sendFragment.getDataFromServer(1, getTime(date));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setSubmitColor(Color.parseColor("#19BE61"))
                .setCancelColor(Color.parseColor("#19BE61"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    /**
     * Formats a picked date as yyyy-MM, the string shown in the label and passed to both fragments
     * as their month filter; the listener calls it once for the label and once per fragment,
     * building a new formatter each time.
     */
    private String getTime(Date date) {
        String format = "yyyy-MM";
        SimpleDateFormat sd = new SimpleDateFormat(format);
        return sd.format(date);
    }


}
