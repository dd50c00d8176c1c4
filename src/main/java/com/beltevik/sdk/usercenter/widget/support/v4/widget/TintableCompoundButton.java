package com.beltevik.sdk.usercenter.widget.support.v4.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * This interface allows a CompoundButton to let developers overwrite the default
 * behavior of using PorterDuff.MODE.SRC_IN for tinting the compound button
 * drawable. It also allows to specify the blending mode used for tinting the
 * compound button drawable.
 */
public interface TintableCompoundButton {
    /**
     * Returns the tint applied to the compound button drawable, if specified.
     *
     * @return the tint applied to the compound button drawable
     */
    ColorStateList getSupportButtonTintList();

    /**
     * Applies a tint to the compound button drawable. Does not modify the
     * current tint mode, which is {@link PorterDuff.Mode#SRC_IN} by default.
     *
     * @param tint the tint to apply, may be {@code null} to clear tint
     */
    void setSupportButtonTintList(ColorStateList tint);

    /**
     * Returns the blending mode used to apply the tint to the compound button
     * drawable, if specified.
     *
     * @return the blending mode used to apply the tint to the compound button
     *         drawable
     */
    PorterDuff.Mode getSupportButtonTintMode();

    /**
     * Specifies the blending mode used to apply the tint specified by {@link
     * #setSupportButtonTintList(ColorStateList)} to the compound button
     * drawable. The default mode is {@link PorterDuff.Mode#SRC_IN}.
     *
     * @param tintMode the blending mode used to apply the tint, may be
     *                 {@code null} to clear tint
     */
    void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
