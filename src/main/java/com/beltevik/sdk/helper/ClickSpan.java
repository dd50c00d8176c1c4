/*
 * When tapped, opens its URL with an ACTION_VIEW intent. Any exception, such as a null url or no
 * app able to open the link, is printed and swallowed.
 */
package com.beltevik.sdk.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable part of a text that opens its link.
 */
public class ClickSpan extends ClickableSpan {

    private final String url;

    public ClickSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            // NEW_TASK lets the intent start from a widget context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            widget.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
