package com.yandex.mobile.ads.impl;

import com.monetization.ads.base.SizeInfo;

/**
 * Stand-in for the ad SDK's ad request: its size, if it has one.
 */
public class q2_2 {
    public SizeInfo size;

    public SizeInfo n() {
        return size;
    }
}
