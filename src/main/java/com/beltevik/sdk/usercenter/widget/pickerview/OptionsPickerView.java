/*
 * Shows two NumberPicker wheels in the base bottom dialog, the second listing the sub-options of
 * whatever the first wheel selects. setPicker loads both columns and applies the builder's initial
 * selection; turning the first wheel refills the second and moves it back to its first entry.
 * Submit passes both wheel indexes to the builder's listener, with 0 as the third index.
 */
package com.beltevik.sdk.usercenter.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Two-level option picker in a bottom dialog (e.g. province and its cities); submit hands the
 * chosen indexes to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final Builder builder;
    private final NumberPicker first, second;
    private List<T> options1;
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        build(builder.submitText, builder.cancelText, builder.submitColor, builder.cancelColor,
                builder.titleBgColor, builder.bgColor, builder.backgroundId, builder.outSideCancelable);
        first = addWheel();
        second = addWheel();
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A missing or too-short second list gives a single blank entry instead of
                // failing.
                fill(second, options2 == null || newVal >= options2.size() ? null : options2.get(newVal), 0);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
        fill(first, options1, builder.option1);
        // The second column follows the first wheel's value after fill has capped it, so an
        // option1 beyond the list still picks the sub-list of the last first-level row; an empty
        // second list gives a blank column.
        fill(second, options2 == null || options2.isEmpty() ? null : options2.get(first.getValue()), builder.option2);
    }

    private void fill(NumberPicker picker, List<T> items, int selected) {
        int n = items == null ? 0 : items.size();
        // There is at least one slot: a null or empty list shows one blank row, since the picker
        // needs a max value of 0 or more; with items, the loop overwrites the blank.
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            T item = items.get(i);
            // Items implementing IPickerViewData supply their own text; all others go through
            // String.valueOf, so a null item shows as "null".
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // Clearing the displayed values before changing the range avoids pairing the new range
        // with the previous, possibly shorter array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setWrapSelectorWheel(false);
        // The selection is capped at the last row: option1 5 on a 3-item list selects index 2.
        picker.setValue(Math.min(selected, texts.length - 1));
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener != null) {
            // The third index is always 0, since only two wheels exist.
            builder.listener.onOptionsSelect(first.getValue(), second.getValue(), 0, v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "OK", cancelText = "Cancel";
        /**
         * Defaults are black button texts, a light title bar and a white body; backgroundId and
         * both initial options start at 0.
         */
        private int submitColor = 0xff000000, cancelColor = 0xff000000, titleBgColor = 0xfff5f7f9,
                bgColor = 0xffffffff, backgroundId, option1, option2;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setBackgroundId(int backgroundId) { this.backgroundId = backgroundId; return this; }

        /**
         * A null text keeps the default label.
         */
        public Builder setSubmitText(String text) { if (text != null) submitText = text; return this; }

        public Builder setCancelText(String text) { if (text != null) cancelText = text; return this; }

        public Builder setDividerColor(int color) { return this; }

        public Builder setSubCalSize(int size) { return this; }

        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }

        public Builder setBgColor(int color) { bgColor = color; return this; }

        public Builder setContentTextSize(int size) { return this; }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }

        public Builder setSelectOptions(int option1, int option2, int option3) { this.option1 = option1; this.option2 = option2; return this; }

        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
