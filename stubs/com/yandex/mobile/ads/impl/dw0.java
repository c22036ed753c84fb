package com.yandex.mobile.ads.impl;

import ads.core.AdController;

import com.monetization.ads.base.model.MediationData;

/**
 * Stand-in for the ad SDK's mediation data source.
 */
public class dw0 {
    public dw0(AdController controller, MediationData data, d4_2 adConfig) {
    }
}
