/*
 * Holds one form field's definition together with the user's answer. Text answers go in inputStr,
 * and image answers go in imgList. The accessors do no checks.
 */
package com.dalnovo.model;

import java.util.List;

/**
 * A field of a ticket form (type 1 line, 2 text, 3 images, 4 time; must "1" = required),
 * with what the user entered.
 */
public class TicketForm {
    private String id;
    private String type;
    private String must;
    private String label;
    private String remark;
    private String inputStr;
    /**
     * The getter returns this same list, and RecyclerViewImg removes entries from it directly, so
     * changes made there are seen by anyone holding the form.
     */
    private List<String> imgList;
    /**
     * RecyclerViewImg uses this as the request code when it picks an image, so each field needs
     * its own index for a result to find its field.
     */
    private int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMust() {
        return must;
    }

    public void setMust(String must) {
        this.must = must;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
