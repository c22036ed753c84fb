/*
 * A mutable holder of three text colours and two background drawables, each unset until assigned.
 */
package nativead;

import android.graphics.drawable.Drawable;

/**
 * Colours and backgrounds of a native ad.
 */
public class NativeAdStyle {
    public int textColor;
    public int secondaryTextColor;
    public int buttonTextColor;
    public Drawable buttonBackground;
    public Drawable background;
}
