package com.monetization.ads.base.model;

/**
 * Stand-in for the ad SDK's mediation data: the class name of the adapter to load.
 */
public class MediationData {
    public String adapterClassName;

    public String c() {
        return adapterClassName;
    }
}
