package com.beltevik.sdk.usercenter.widget.support.v4.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * This interface allows the host View to let developers overwrite the default
 * behavior of using PorterDuff.MODE.SRC_IN for tinting the background drawable.
 * It also allows to specify the blending mode used for tinting the background
 * drawable.
 */
public interface TintableBackgroundView {
    /**
     * Returns the tint applied to the background drawable, if specified.
     */
    ColorStateList getSupportBackgroundTintList();

    /**
     * Specifies the tint to be applied to the background drawable.
     *
     * @param tint the tint to apply, may be {@code null} to clear tint
     */
    void setSupportBackgroundTintList(ColorStateList tint);

    /**
     * Returns the blending mode used to apply the tint to the background
     * drawable, if specified.
     *
     * @return the blending mode used to apply the tint to the background
     *         drawable
     */
    PorterDuff.Mode getSupportBackgroundTintMode();

    /**
     * Specifies the blending mode used to apply the tint specified by {@link
     * #setSupportBackgroundTintList(ColorStateList)}} to the background
     * drawable. The default mode is {@link PorterDuff.Mode#SRC_IN}.
     *
     * @param tintMode the blending mode used to apply the tint, may be
     *                 {@code null} to clear tint
     */
    void setSupportBackgroundTintMode(PorterDuff.Mode tintMode);
}
