package com.yandex.mobile.ads.impl;

/**
 * Stand-in for the ad SDK's ad configuration.
 */
public class d4_2 {
}
