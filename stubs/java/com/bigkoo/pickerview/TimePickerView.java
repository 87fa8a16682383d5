// Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview): a dialog with a year and a month
// wheel (the only fields its caller turns on with setType), kept inside the range; 确定 reports the first of that
// month. Look settings the stand-in does not draw (divider, text size, centred labels, mask, decor view) are
// accepted and ignored; it always shows as a dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH};

    private final Builder builder;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private Calendar preset;
    private AlertDialog dialog;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        preset = builder.date != null ? builder.date : Calendar.getInstance();
    }

    public void show() {
        final LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            NumberPicker picker = new NumberPicker(builder.context);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (FIELDS[index] == Calendar.MONTH ? value + 1 : value) + builder.labels[index];
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select(false);
                }
            });
            pickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        select(true);
        dialog = new AlertDialog.Builder(builder.context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        preset = select(false);
                        // The row of wheels is passed to the listener as the view. The library
                        // instead passes the view given to show(View), which is null after a plain
                        // show().
                        builder.listener.onTimeSelect(preset.getTime(), row);
                    }
                })
                .create();
        dialog.show();
        // A colour of 0 leaves the platform's own button colour. The library instead falls back to
        // its default button colour when no colour is set.
        if (builder.submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        }
    }

    /** Limits every wheel to what the range allows given the fields before it, and returns the date made of them. */
    private Calendar select(boolean fromPreset) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = chosen.getActualMinimum(field);
            int max = chosen.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, builder.startDate.get(field));
            }
            if (atEnd) {
                max = Math.min(max, builder.endDate.get(field));
            }
            NumberPicker picker = pickers[i];
            int value = Math.max(min, Math.min(max, fromPreset ? preset.get(field) : picker.getValue()));
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
            picker.setWrapSelectorWheel(false);
            chosen.set(field, value);
            atStart &= value == builder.startDate.get(field);
            atEnd &= value == builder.endDate.get(field);
        }
        return chosen;
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private String[] labels = {"", ""};
        private int submitColor;
        private int cancelColor;
        private Calendar date;
        private Calendar startDate = dateOf(1900, 0);
        private Calendar endDate = dateOf(2100, 11);

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Six flags: year, month, day, hour, minute, second; the stand-in always shows year and month. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            if (startDate != null) {
                this.startDate = startDate;
            }
            if (endDate != null) {
                this.endDate = endDate;
            }
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        private static Calendar dateOf(int year, int month) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, 1);
            return calendar;
        }
    }
}
