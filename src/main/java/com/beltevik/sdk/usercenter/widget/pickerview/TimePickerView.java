/*
 * Builds a date picker whose three NumberPicker wheels hold the year, the month (1 to 12) and the
 * day, filled in by the private constructor when the Builder's build() runs. Changing the year or
 * month recomputes how many days the day wheel offers. Submitting turns the three wheel values
 * into a Date at midnight and passes it to the listener. The Builder only stores values and the
 * constructor reads them once, so later Builder changes don't reach a picker that is already
 * built.
 */
package com.beltevik.sdk.usercenter.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker in a bottom dialog: one wheel each for year, month and day between the range
 * dates; submit hands the chosen date to the listener.
 */
public class TimePickerView extends BasePickerView {
    /**
     * Kept after construction so onSubmit can reach the listener.
     */
    private final Builder builder;
    private NumberPicker year, month, day;

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        build(builder.submitText, builder.cancelText, builder.submitColor, builder.cancelColor,
                builder.titleBgColor, builder.bgColor, builder.backgroundId, builder.outSideCancelable);
        Calendar start = builder.startDate;
        // With no end date the range ends in the current year, and with no chosen date the wheels
        // open at the end date. Only the year wheel uses the range; the month and day wheels
        // always span a whole year and a whole month.
        Calendar end = builder.endDate != null ? builder.endDate : Calendar.getInstance();
        Calendar date = builder.date != null ? builder.date : end;
        year = addWheel();
        // A missing start date makes 1900 the earliest year.
        year.setMinValue(start != null ? start.get(Calendar.YEAR) : 1900);
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        month = addWheel();
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months count from 0 and the wheel counts from 1, so 0 (January) shows as 1.
        month.setValue(date.get(Calendar.MONTH) + 1);
        day = addWheel();
        day.setMinValue(1);
        // The day wheel's maximum has to be set before its value, or NumberPicker would adjust the
        // value to its old range.
        updateDays();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // Only the year and month change a month's length, so the day wheel needs no listener.
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        // Entries 0, 1 and 2 show or hide the year, month and day wheels, so the array needs at
        // least three entries. A hidden wheel still gives its value on submit.
        boolean[] type = builder.type;
        if (type != null) {
            year.setVisibility(type[0] ? View.VISIBLE : View.GONE);
            month.setVisibility(type[1] ? View.VISIBLE : View.GONE);
            day.setVisibility(type[2] ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the day wheel's maximum to the length of the chosen month. For month 2 of a leap year,
     * the calendar at day 1 reports 29, and a day value above that is brought into range by
     * NumberPicker.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and other fields, so only the set year, month and day
        // count.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month goes back to Calendar's 0-based form. Because the fields were cleared, the
        // Date is midnight of that day in the default time zone.
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        // With no listener, submitting has no effect here.
        if (builder.listener != null) {
            builder.listener.onTimeSelect(c.getTime(), v);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private Calendar date, startDate, endDate;
        /**
         * These defaults apply when the setters are never called; setSubmitText and setCancelText
         * ignore null, so these values stay.
         */
        private String submitText = "OK", cancelText = "Cancel";
        private int submitColor = 0xff000000, cancelColor = 0xff000000, titleBgColor = 0xfff5f7f9,
                bgColor = 0xffffffff, backgroundId;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }

        public Builder isCenterLabel(boolean isCenterLabel) { return this; }

        public Builder setDate(Calendar date) { this.date = date; return this; }

        public Builder setRangDate(Calendar startDate, Calendar endDate) { this.startDate = startDate; this.endDate = endDate; return this; }

        public Builder setBackgroundId(int backgroundId) { this.backgroundId = backgroundId; return this; }

        public Builder setSubmitText(String text) { if (text != null) submitText = text; return this; }

        public Builder setCancelText(String text) { if (text != null) cancelText = text; return this; }

        public Builder setDividerColor(int color) { return this; }

        public Builder setSubCalSize(int size) { return this; }

        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }

        public Builder setBgColor(int color) { bgColor = color; return this; }

        public Builder setContentSize(int size) { return this; }

        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
