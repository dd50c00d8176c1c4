/*
 * Pixel position for a floating view. Its setters either store a raw value, snap the value to an
 * edge through getLocation, or scale it by a density factor.
 */
package com.beltevik.sdk.modle;

import com.beltevik.sdk.enums.LocationType;

public class FloatLocation {

    public int X;
    public int Y;

    /**
     * LEFT maps to 0, and RIGHT maps to the given value, so a width of 1080 gives 1080. Any other
     * type, null included, also gives 0.
     */
    public int getLocation(int value, LocationType locationType) {
        if (LocationType.LEFT == locationType) {
            return 0;
        } else if (LocationType.RIGHT == locationType) {
            return value;
        }

        return 0;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public void setX(int x) {
        X = x;
    }

    public void setX(int x, LocationType locationType) {
        X = getLocation(x, locationType);
    }

    /**
     * Multiplies before truncating: x 10 with density 2.75 gives 27. A null density throws
     * NullPointerException when unboxed.
     */
    public void setX(int x, Float density) {
        X = (int) ((float) x * density);
    }

    public void setY(int y) {
        Y = y;
    }

    public void setY(int y, LocationType locationType) {
        this.Y = getLocation(y, locationType);
    }

    public void setY(int y, Float density) {
        Y = (int) ((float) y * density);
    }
}
