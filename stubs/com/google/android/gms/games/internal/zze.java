package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the games services' client: records the strings that requests hand it.
 */
public class zze implements Api.AnyClient {
    public final List<String> received = new ArrayList<>();

    public void zze(Object request, String value) {
        received.add(value);
    }

    public void zza(Object request, String first, String second) {
        received.add(first);
        received.add(second);
    }
}
