package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's adapter factory: makes the adapter class that the mediation data
 * names, with the parameters of its provider.
 */
public class fh0<T> {
    public final String adapterClassName;
    public final sh0 paramsProvider;

    public fh0(String adapterClassName, sh0 paramsProvider, mh0 parser) {
        this.adapterClassName = adapterClassName;
        this.paramsProvider = paramsProvider;
    }

    public yg0<T> a(Context context, Class<T> type) {
        try {
            Class<?> named = Class.forName(adapterClassName);
            // The named class is not of the kind asked for: no adapter.
            if (!type.isAssignableFrom(named)) {
                return null;
            }
            T adapter = type.cast(named.getDeclaredConstructor().newInstance());
            return new yg0<>(adapter, paramsProvider.a(context), new HashMap<>());
        } catch (ReflectiveOperationException e) {
            // Missing or not constructible: no adapter.
            return null;
        }
    }
}
