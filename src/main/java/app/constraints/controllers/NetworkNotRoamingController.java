/*
 * Gates work that requires a network that is not roaming, using the NetworkState tracker from
 * ConstraintTrackers. hasConstraint matches only NetworkType.NOT_ROAMING, and isConstrained
 * reports such work blocked until the tracked state qualifies.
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

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context c,
                                       Clock clock) {
        super(ConstraintTrackers.getInstance(c,clock).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the network must be connected and not roaming.
            return !(state.isConnected() && state.isNotRoaming());
        } else {
            // Below API 24 roaming is not checked, so any connected network passes, and each check
            // logs this debug line.
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !state.isConnected();
        }
    }
}
