package com.google.android.gms.internal.games;

/**
 * Stand-in for the games services' request helper.
 */
public class zzcz {
}
