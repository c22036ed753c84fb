package com.google.android.gms.common.api;

/**
 * Stand-in for the sign-in services' API descriptor.
 */
public class Api {
    /**
     * A connected client that requests run on.
     */
    public interface AnyClient {
    }
}
