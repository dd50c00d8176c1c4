package com.beltevik.sdk.modle;

import com.beltevik.sdk.usercenter.widget.pickerview.IPickerViewData;

import java.util.List;

/**
 * A province of assets/province.json with its cities, as shown by the address picker.
 */
public class AddressPickBean implements IPickerViewData {
    private String name;
    private List<String> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCity() {
        return city;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
