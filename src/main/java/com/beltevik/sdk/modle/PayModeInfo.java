/*
 * One payment option in a list: an index, a display name, an icon resource id and a selection
 * flag. The name is stored bare and is completed with a localized suffix each time it is read.
 */
package com.beltevik.sdk.modle;

import com.obrelin.sdk.common.R;
import com.beltevik.util.LocaleContextWrapper;

public class PayModeInfo {
    private String payModeName;
    /**
     * 支付模式index
     */
    private int payModeIndex;
    private boolean isSelect;
    private int payModeIcon;

    /**
     * payModeIcon is an Integer unboxed into an int field, so passing null throws
     * NullPointerException.
     */
    public PayModeInfo(int payModeIndex, String payModeName, Integer payModeIcon, boolean isSelect) {
        this.payModeIndex = payModeIndex;
        this.payModeName = payModeName;
        this.payModeIcon = payModeIcon;
        this.isSelect = isSelect;
    }

    /** The form PayManager calls; the last flag (always true there) is not kept. */
    public PayModeInfo(int payModeIndex, String payModeName, Integer payModeIcon, boolean isSelect, boolean shown) {
        this(payModeIndex, payModeName, payModeIcon, isSelect);
    }

    /**
     * Boxes the stored int back into an Integer; it is never null.
     */
    public Integer getPayModeIcon() {
        return payModeIcon;
    }

    public int getPayModeIndex() {
        return payModeIndex;
    }

    public String getPayModeName() {
        // Appends the string from R.string.text_payment on every call. setPayModeName should
        // therefore receive the name without that suffix, or the suffix will appear twice.
        return payModeName+LocaleContextWrapper.getString(R.string.text_payment);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPayModeIcon(Integer payModeIcon) {
        this.payModeIcon = payModeIcon;
    }

    public void setPayModeIndex(int payModeIndex) {
        this.payModeIndex = payModeIndex;
    }

    public void setPayModeName(String payModeName) {
        this.payModeName = payModeName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
