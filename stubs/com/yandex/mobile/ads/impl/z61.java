package com.yandex.mobile.ads.impl;

/**
 * Stand-in for the ad SDK's loaded native ad; P() tells that it can no longer be shown.
 */
public class z61 {
    public boolean p;

    public boolean P() {
        return p;
    }
}
