package com.yandex.mobile.ads.impl;

import java.util.Map;

/**
 * Stand-in for the ad SDK's made adapter: the adapter with its load parameters.
 */
public class yg0<T> {
    public final T adapter;
    public final Map<String, Object> objectParams;
    public final Map<String, String> stringParams;

    public yg0(T adapter, Map<String, Object> objectParams, Map<String, String> stringParams) {
        this.adapter = adapter;
        this.objectParams = objectParams;
        this.stringParams = stringParams;
    }
}
