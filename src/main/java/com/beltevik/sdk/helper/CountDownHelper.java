/*
 * Wraps a CountDownTimer around a TextView. start disables the view and starts ticking. Each tick
 * writes the whole seconds left followed by a localized suffix. Both finish and cancel restore the
 * text captured at construction and enable the view again.
 */
package com.beltevik.sdk.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.beltevik.sdk.message.LocalizedStrings;

/**
 * Cooldown on a send-code label: disabled while it counts down, showing the seconds left, then
 * enabled again with its first text.
 */
public class CountDownHelper {

    private final TextView textView;
    /**
     * Captured in the constructor, so the label must already show its idle text when the helper is
     * built.
     */
    private final CharSequence firstText;
    private final CountDownTimer timer;

    public CountDownHelper(Context context, TextView textView, long total, long tick) {
        this.textView = textView;
        this.firstText = textView.getText();
        this.timer = new CountDownTimer(total, tick) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 59400 ms left shows 59.
                CountDownHelper.this.textView.setText(millisUntilFinished / 1000L + LocalizedStrings.codeRegetSeconds);
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
    }

    public void start() {
        textView.setEnabled(false);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
        reset();
    }

    private void reset() {
        textView.setText(firstText);
        textView.setEnabled(true);
    }
}
