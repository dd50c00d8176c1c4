package com.beltevik.sdk.usercenter.widget.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface to be implemented by any drawable that has tinting functions.
 */
public interface TintAwareDrawable {
    /**
     * Applies tint, can be used to specify a color to render the Drawable with.
     */
    void setTint(int tintColor);

    /**
     * Specifies a tint for the Drawable as a color state list.
     */
    void setTintList(ColorStateList tint);

    /**
     * Specifies a tint blending mode for a Drawable.
     */
    void setTintMode(PorterDuff.Mode tintMode);
}
