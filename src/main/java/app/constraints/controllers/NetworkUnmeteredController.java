/*
 * Matches WorkSpecs that need an unmetered network and blocks them while the tracked NetworkState
 * is disconnected or metered.
 */
package app.constraints.controllers;

import android.content.Context;
import android.os.Build;

import work.NetworkType;

import trackers.ConstraintTrackers;

import model.WorkSpec;

import timing.Clock;

import work.constraints.NetworkState;

/**
 * A {@link ConstraintController} to track when WorkSpecs own a {@link NetworkType#UNMETERED}
 * constraint.
 */

public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context c, Clock clock) {
        super(ConstraintTrackers.getInstance(c,clock).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED counts as a match only from API 30 (R); on older releases such
        // WorkSpecs are not matched here.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        // No API-level branch here, unlike the metered and not-roaming controllers: blocked
        // whenever disconnected or metered.
        return !state.isConnected() || state.isMetered();
    }
}
