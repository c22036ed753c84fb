package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's load parameters provider: holds the request; the base gives no
 * parameters.
 */
public class sh0 {
    public final q2_2 a;

    public sh0(q2_2 request) {
        this.a = request;
    }

    public HashMap<String, Object> a(Context context) {
        return new HashMap<>();
    }
}
