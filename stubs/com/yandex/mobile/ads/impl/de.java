package com.yandex.mobile.ads.impl;

import android.content.Context;

import com.monetization.ads.base.AdResponse;

/**
 * Stand-in for the ad SDK's ad loader: loads for a response and destroys.
 */
public interface de {
    void a(Context context);

    void a(Context context, AdResponse<String> adResponse);
}
