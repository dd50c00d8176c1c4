/*
 * Serializable bean with an image URL and a link URL, read and written through plain getters and
 * setters.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

/**
 * Active notice of the pack config (image and link).
 */
public class Notice implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
