package com.monetization.ads.base;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ad size: width and height in dp, given in pixels of the context.
 */
public class SizeInfo {
    public final int width;
    public final int height;

    public SizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int e(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
