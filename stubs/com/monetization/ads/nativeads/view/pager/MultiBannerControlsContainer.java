package com.monetization.ads.nativeads.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's multi-banner controls view.
 */
public class MultiBannerControlsContainer extends FrameLayout {
    public MultiBannerControlsContainer(Context context) {
        super(context);
    }
}
