/*
 * Draws six outlined boxes and keeps the typed digits in a StringBuilder capped at six. A touch
 * focuses the view and asks for the soft keyboard; the input connection requests a numeric
 * password keyboard, and the key events it produces reach onKeyDown, which appends digits, removes
 * the last digit on delete and reports enter. Each change redraws the view and calls the listener.
 */
package com.beltevik.sdk.usercenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Six boxes for a numeric pay password or code. Digits come from the numeric soft keyboard
 * (key events); each filled box shows a dot. The listener hears every change and the complete
 * six-digit entry.
 */
public class MyPasswordView extends View {
    private static final int LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener passwordListener;

    public MyPasswordView(Context context) {
        this(context, null);
    }

    public MyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void setPasswordListener(PasswordListener listener) {
        passwordListener = listener;
    }

    public void cleanPassword() {
        // Clears the digits and redraws without calling the listener.
        password.setLength(0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // Returning true for every action consumes the whole gesture, so the view also receives
        // the later events of the touch.
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting this view as a text editor lets the input method attach to it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // A BaseInputConnection that is not a full editor keeps no text of its own; committed
        // characters are turned into key events for onKeyDown.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (password.length() < LENGTH) {
                // The key code offset gives the digit: KEYCODE_7 yields '0' + 7, the character
                // '7'.
                password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                String pwd = password.toString();
                if (passwordListener != null) {
                    passwordListener.passwordChange(pwd);
                    // Complete fires only on the key that fills the sixth box, after the change
                    // callback; further digits are ignored but still consumed.
                    if (pwd.length() == LENGTH) {
                        passwordListener.passwordComplete(pwd);
                    }
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                invalidate();
                if (passwordListener != null) {
                    passwordListener.passwordChange(password.toString());
                }
            }
            return true;
        }
        // Enter reports the current text and whether all six digits are in, even when the entry is
        // incomplete.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (passwordListener != null) {
                passwordListener.keyEnterPress(password.toString(), password.length() == LENGTH);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) LENGTH;
        float h = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            // Each box is inset by 1 px on every side; with a width of 600 the cell is 100, and
            // box 2 spans 201 to 299.
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, h - 1, boxPaint);
            if (i < password.length()) {
                // The dot radius is an eighth of the smaller of cell width and height: a cell of
                // 100 and a height of 80 give 10.
                canvas.drawCircle(i * cell + cell / 2, h / 2, Math.min(cell, h) / 8, dotPaint);
            }
        }
    }

    public interface PasswordListener {
        void passwordChange(String changeText);

        void passwordComplete(String password);

        void keyEnterPress(String password, boolean isComplete);
    }
}
