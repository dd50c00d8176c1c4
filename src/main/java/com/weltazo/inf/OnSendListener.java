package com.weltazo.inf;

/** Told how many stored records an upload delivered. */
public interface OnSendListener {
    void onSuccess(int count);
}
