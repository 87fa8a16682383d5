/*
 * Edit text preset for money entry. Both constructors run init, which sets a numeric keyboard with
 * a decimal point and replaces any filters set in XML with a single CashierInputFilter.
 */
package com.hyphenate.chatuidemo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.hyphenate.chatuidemo.utils.CashierInputFilter;

/**
 * An amount field: decimal input limited by CashierInputFilter (at most two decimals).
 */
public class AmountEditText extends AppCompatEditText {

    public AmountEditText(Context context) {
        super(context);
        init();
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new CashierInputFilter()});
    }
}
