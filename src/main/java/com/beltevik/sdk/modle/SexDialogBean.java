/*
 * Holds a sex string and a disPlayImage flag. Both are set in the constructor and can be changed
 * later by setters.
 */
package com.beltevik.sdk.modle;

public class SexDialogBean {
    private String sex;
    private boolean disPlayImage;

    public SexDialogBean(String sex, boolean disPlayImage) {
        this.sex = sex;
        this.disPlayImage = disPlayImage;
    }

    public String getSex() {
        return sex;
    }

    public boolean isDisPlayImage() {
        return disPlayImage;
    }

    public void setDisPlayImage(boolean disPlayImage) {
        this.disPlayImage = disPlayImage;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
