// Stand-in for the chat UI kit's EaseSwitchButton (com.hyphenate.easeui.widget): an on/off switch drawn plainly,
// green with "开" when open, grey with "关" when closed. It does not toggle itself: its click listener decides.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EaseSwitchButton extends FrameLayout {

    private final TextView label;
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeSwitch();
    }

    public void openSwitch() {
        open = true;
        label.setText("开");
        setBackgroundColor(0xFF19BE61);
    }

    public void closeSwitch() {
        open = false;
        label.setText("关");
        setBackgroundColor(0xFFBDBDBD);
    }

    public boolean isSwitchOpen() {
        return open;
    }
}
