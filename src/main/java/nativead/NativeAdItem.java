/*
 * An ad item that adds a style and an icon flag, and passes the type and scene on to the base.
 */
package nativead;

import app.AdItem;

/**
 * A native ad slot drawn with its style.
 */
public class NativeAdItem extends AdItem {
    public NativeAdStyle style;
    public boolean showIcon;

    public NativeAdItem(int type, int scene, NativeAdStyle style, boolean showIcon) {
        super(type, scene);
        this.style = style;
        this.showIcon = showIcon;
    }
}
