package com.beltevik.sdk.helper;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Resources that depend on the SDK theme.
 */
public class ViewThemeUtils {

    /** The resource id a theme attribute points at in the context's theme; 0 when unset. */
    public static int resolveThemeAttrResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    public static void setButtonBackground(Context context, Button button, int drawableRes) {
        button.setBackgroundResource(drawableRes);
    }
}
