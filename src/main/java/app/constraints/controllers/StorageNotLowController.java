package app.constraints.controllers;

import android.content.Context;

import trackers.ConstraintTrackers;

import model.WorkSpec;

import timing.Clock;

public class StorageNotLowController
        extends ConstraintController<Boolean> {

    public StorageNotLowController(Context c,
                                   Clock clock) {
        super(ConstraintTrackers.getInstance(c,clock).getStorageNotLowTracker());
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    public boolean isConstrained(Boolean isStorageNotLow) {
        // Returns true while storage is reported low, and a null value throws on unboxing.
        return !isStorageNotLow;
    }
}
