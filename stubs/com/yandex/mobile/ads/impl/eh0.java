package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.util.Map;

import ads.adapter.BaseMediationAdapter;

/**
 * Stand-in for the ad SDK's adapter bridge: destroys and loads an adapter.
 */
public interface eh0<T, L> {
    void a(BaseMediationAdapter adapter);

    void a(Context context, BaseMediationAdapter adapter, Object listener, Map<String, Object> objectParams, Map<String, String> stringParams);
}
