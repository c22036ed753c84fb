package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the ad SDK's native ad store: the ad loaded for each context; none unless set.
 */
public class r81 {
    public static final r81 INSTANCE = new r81();

    public final Map<Context, z61> ads = new WeakHashMap<>();

    public static r81 c() {
        return INSTANCE;
    }

    public z61 a(Context context) {
        return ads.get(context);
    }
}
