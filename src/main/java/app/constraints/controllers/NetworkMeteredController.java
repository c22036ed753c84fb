/*
 * Gates work that requires a metered network on the shared NetworkState tracker obtained from
 * ConstraintTrackers. hasConstraint matches only NetworkType.METERED, and isConstrained reports
 * blocked until the state qualifies.
 */
package app.constraints.controllers;

import android.content.Context;
import android.os.Build;

import work.Logger;
import work.NetworkType;

import trackers.ConstraintTrackers;

import model.WorkSpec;

import timing.Clock;

import work.constraints.NetworkState;

public class NetworkMeteredController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context c,
                                    Clock clock) {
        super(ConstraintTrackers.getInstance(c,clock).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the network must be both connected and metered; a connected unmetered
            // network still blocks.
            return !(state.isConnected() && state.isMetered());
        } else {
            // Below API 26 the metered flag is ignored, so any connected network passes, and each
            // check logs this debug line.
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.isConnected();
        }
    }
}
