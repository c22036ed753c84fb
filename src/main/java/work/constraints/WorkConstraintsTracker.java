/*
 * Combines seven constraint controllers, each built over the application context and the given
 * clock, into one verdict per work id. replaceWorkSpecs hands the same specs to every controller.
 * The controllers then report back through the two listener methods: met reports are rechecked
 * against all controllers before reaching the callback, while not-met reports pass straight
 * through. One lock serialises the listener methods, the checks, replacement and reset.
 */
package work.constraints;

import android.content.Context;

import app.constraints.controllers.BatteryChargingController;
import app.constraints.controllers.BatteryNotLowController;
import app.constraints.controllers.ConstraintController;
import app.constraints.controllers.NetworkConnectedController;
import app.constraints.controllers.NetworkMeteredController;
import app.constraints.controllers.NetworkNotRoamingController;
import app.constraints.controllers.NetworkUnmeteredController;
import app.constraints.controllers.StorageNotLowController;

import work.Logger;

import model.WorkSpec;

import timing.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks work against a set of constraint controllers and tells the callback which work
 * has all of its constraints met and which has not.
 */
public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final WorkConstraintsCallback callback;
    /**
     * Checked in this order by areConstraintsSatisfied, which stops at the first controller that
     * constrains an id.
     */
    public final ConstraintController<?>[] controllers;
    /**
     * Guards callbacks and controller access; Java monitors are reentrant, so onAllConstraintsMet
     * can call areConstraintsSatisfied while already holding it.
     */
    public final Object lock;

    public WorkConstraintsTracker(Context context,
                                  Clock clock,
                                  WorkConstraintsCallback callback) {

        Context appContext = context.getApplicationContext();
        this.callback = callback;

        controllers = new ConstraintController<?>[] {
                new BatteryNotLowController(appContext, clock),
                new BatteryChargingController(appContext, clock),
                new StorageNotLowController(appContext, clock),
                new NetworkConnectedController(appContext, clock),
                new NetworkUnmeteredController(appContext, clock),
                new NetworkNotRoamingController(appContext, clock),
                new NetworkMeteredController(appContext, clock),
        };

        lock = new Object();
    }

    @Override
    public void onAllConstraintsMet(List<String> workSpecIds) {
        // One controller reporting its own constraint met is not enough: e.g. an id with battery
        // satisfied but no network is dropped here because the network controller still constrains
        // it.
        synchronized (lock) {
            List<String> eligibleIds = new ArrayList<>();

            // Only ids that no controller constrains are passed on.
            for (String id : workSpecIds) {
                if (areConstraintsSatisfied(id)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", id));
                    eligibleIds.add(id);
                }
            }

            // A null callback is allowed; the filtering and logging still run.
            if (callback != null) {
                callback.onAllConstraintsMet(eligibleIds);
            }
        }
    }

    @Override
    public void onConstraintsNotMet(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                // Not-met ids are forwarded unfiltered, since one failing controller is enough.
                callback.onConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * Returns false at the first controller constraining the id and true when none does.
     */
    public boolean areConstraintsSatisfied(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController<?> controller : controllers) {
                if (controller.isWorkConstrained(workSpecId)) {
                    Logger.get().debug(
                            TAG,
                            String.format(
                                    "Work %s constrained by %s",
                                    workSpecId,
                                    controller.getClass().getSimpleName()));
                    return false;
                }
            }

            return true;
        }
    }

    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            // Listeners are detached for the whole swap so no controller reports to the tracker
            // while others still hold the old specs; all are reattached only after every
            // controller has the new set.
            for (ConstraintController<?> controller : controllers) {
                controller.setListener(null);
            }

            for (ConstraintController<?> controller : controllers) {
                controller.replaceWorkSpecs(workSpecs);
            }

            for (ConstraintController<?> controller : controllers) {
                controller.setListener(this);
            }
        }
    }

    public void reset() {
        synchronized (lock) {
            // Resets every controller under the lock; the listeners and callback are left as they
            // are.
            for (ConstraintController<?> controller : controllers) {
                controller.reset();
            }
        }
    }
}
