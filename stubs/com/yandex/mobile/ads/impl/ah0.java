package com.yandex.mobile.ads.impl;

import android.content.Context;

/**
 * Stand-in for the ad SDK's adapter source.
 */
public interface ah0<T> {
    yg0<T> a(Context context);
}
