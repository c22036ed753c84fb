package com.google.android.gms.common.api;

/**
 * Stand-in for the sign-in services' API client: holds the connected client.
 */
public class GoogleApiClient {
    /**
     * A plain settable field here; in Play services GoogleApiClient is abstract.
     */
    public Api.AnyClient client;
}
