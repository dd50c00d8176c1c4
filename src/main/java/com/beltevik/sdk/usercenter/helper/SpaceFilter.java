/*
 * An input filter that blocks an inserted chunk when it is exactly one space, so typed spaces
 * never reach the field, while pasted text containing spaces passes unchanged.
 */
package com.beltevik.sdk.usercenter.helper;

import android.text.InputFilter;
import android.text.Spanned;

//过滤空格输入

public class SpaceFilter implements InputFilter {


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (" ".equals(source.toString()))

            return "";

        return null;

    }



}
