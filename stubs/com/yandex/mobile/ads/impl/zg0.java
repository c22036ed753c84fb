package com.yandex.mobile.ads.impl;

import android.content.Context;

import ads.adapter.BaseMediationAdapter;

/**
 * Stand-in for the ad SDK's mediated ad loader: makes the adapter through its factory and loads
 * and destroys it through its bridge.
 */
public class zg0<T extends BaseMediationAdapter, L> {
    public final eh0<T, L> bridge;
    public final ah0<T> factory;
    public T adapter;

    public zg0(q2_2 adRequest, d4_2 adConfig, eh0<T, L> bridge, mh0 parser, ah0<T> factory, dw0 dataSource) {
        this.bridge = bridge;
        this.factory = factory;
    }

    public void a(Context context) {
        // Destroys the loaded adapter, if any.
        if (adapter != null) {
            bridge.a(adapter);
            adapter = null;
        }
    }

    public void a(Context context, L listener) {
        yg0<T> made = factory.a(context);
        // No adapter could be made: nothing loads.
        if (made == null) {
            return;
        }
        adapter = made.adapter;
        bridge.a(context, adapter, listener, made.objectParams, made.stringParams);
    }
}
