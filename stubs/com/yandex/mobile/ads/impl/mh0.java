package com.yandex.mobile.ads.impl;

import com.monetization.ads.base.AdResponse;

/**
 * Stand-in for the ad SDK's mediation response parser.
 */
public class mh0 {
    public mh0(q2_2 adRequest, AdResponse<String> adResponse) {
    }
}
