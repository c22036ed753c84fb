/*
 * Decides when work that needs the device charging must wait: hasConstraint picks WorkSpecs that
 * require charging, and isConstrained blocks them while the tracked Boolean is false.
 */
package app.constraints.controllers;

import android.content.Context;

import trackers.ConstraintTrackers;

import model.WorkSpec;

import timing.Clock;

public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context c,Clock clock) {
        super(ConstraintTrackers.getInstance(c,clock).getBatteryChargingTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // A null value throws on unboxing.
        return !value;
    }
}
