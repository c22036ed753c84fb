package com.yandex.mobile.ads.impl;

/**
 * Stand-in for the ad SDK's loader event bridge.
 */
public class e60 {
    public e60(zg0<?, ?> loader) {
    }
}
