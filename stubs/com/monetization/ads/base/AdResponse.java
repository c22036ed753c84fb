package com.monetization.ads.base;

/**
 * Stand-in for the ad SDK's ad response.
 */
public class AdResponse<T> {
}
