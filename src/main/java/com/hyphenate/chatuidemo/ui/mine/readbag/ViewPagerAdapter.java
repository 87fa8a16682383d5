package com.hyphenate.chatuidemo.ui.mine.readbag;

import android.support.v4.app.FragmentManager;

import com.hyphenate.chatuidemo.adapter.MyViewPagerAdapter;

/**
 * The red packet record pages; same as MyViewPagerAdapter.
 */
public class ViewPagerAdapter extends MyViewPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
