package com.hyphenate.chatuidemo.utils;

import android.support.design.widget.TabLayout;

public class ViewUtils {

    /**
     * Makes the selected-tab indicator as wide as the tab's text instead of the whole tab.
     */
    public static void showTabTextAdapteIndicator(TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
