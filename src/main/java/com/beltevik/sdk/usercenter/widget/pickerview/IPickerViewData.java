package com.beltevik.sdk.usercenter.widget.pickerview;

/**
 * An item of an OptionsPickerView column that supplies its own text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
