/*
 * Holds back work that requires a battery that is not low: hasConstraint selects those WorkSpecs,
 * and isConstrained blocks them while the tracked Boolean reads false.
 */
package app.constraints.controllers;

import android.content.Context;

import trackers.ConstraintTrackers;

import model.WorkSpec;

import timing.Clock;

public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context c,Clock clock) {
        super(ConstraintTrackers.getInstance(c,clock).getBatteryNotLowTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // A null value throws on unboxing.
        return !value;
    }
}
