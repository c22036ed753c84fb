/*
 * Gates work that needs any connected network, using the NetworkState tracker from
 * ConstraintTrackers. hasConstraint matches WorkSpecs whose required type is exactly CONNECTED,
 * and isConstrained reports them blocked until the tracked state qualifies.
 */
package app.constraints.controllers;

import android.content.Context;
import android.os.Build;

import work.NetworkType;

import trackers.ConstraintTrackers;

import model.WorkSpec;

import timing.Clock;

import work.constraints.NetworkState;

public class NetworkConnectedController extends ConstraintController<NetworkState> {

    public NetworkConnectedController(Context c, Clock clock) {
        super(ConstraintTrackers.getInstance(c,clock).getNetworkStateTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // Other required types such as METERED or UNMETERED do not match here; their own
        // controllers handle them.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState state) {
        // From API 26 the network must also be validated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(state.isConnected() && state.isValidated());
        } else {
            // Below API 26 a connected but unvalidated network is enough.
            return !state.isConnected();
        }
    }
}
