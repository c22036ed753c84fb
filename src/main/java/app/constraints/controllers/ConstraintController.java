/*
 * Callers pass the current work specs to replaceWorkSpecs, and the tracker pushes each new state
 * into onConstraintChanged. Both paths end in notifyListener, which sorts every known id into met
 * or not met. workSpecIds holds every id passed in, constrainedIds holds the ones hasConstraint
 * accepts, and currentValue holds the tracker's last state. Subclasses decide which specs need the
 * state and which values hold them back.
 */
package app.constraints.controllers;

import java.util.ArrayList;
import java.util.List;

import model.WorkSpec;

import trackers.ConstraintTrackers;

/**
 * Holds back the work specs that need one device state, watching that state through a tracker.
 */
public abstract class ConstraintController<T> {

    /**
     * Told which of the controller's work ids it lets run now and which it holds back.
     */
    public interface ConstraintListener {
        void onAllConstraintsMet(List<String> workSpecIds);

        void onConstraintsNotMet(List<String> workSpecIds);
    }

    public final ConstraintTrackers.Tracker<T> tracker;
    /**
     * Every id from the last replaceWorkSpecs, constrained or not; ids that are not constrained
     * always land in the met list.
     */
    public final List<String> workSpecIds = new ArrayList<>();
    public final List<String> constrainedIds = new ArrayList<>();
    public ConstraintListener listener;
    public T currentValue;

    public ConstraintController(ConstraintTrackers.Tracker<T> tracker) {
        this.tracker = tracker;
    }

    public abstract boolean hasConstraint(WorkSpec workSpec);

    /**
     * True when the tracker's value holds the constrained work back.
     */
    public abstract boolean isConstrained(T value);

    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        workSpecIds.clear();
        constrainedIds.clear();
        for (WorkSpec workSpec : workSpecs) {
            workSpecIds.add(workSpec.id);
            if (hasConstraint(workSpec)) {
                constrainedIds.add(workSpec.id);
            }
        }
        // The tracker is watched only while some work needs its state.
        if (constrainedIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }
        // Returns at once while currentValue is still null, so a new controller tells its listener
        // nothing until the tracker reports a state.
        notifyListener();
    }

    public boolean isWorkConstrained(String workSpecId) {
        // Work that needs this state waits while the state is still unknown.
        return constrainedIds.contains(workSpecId) && (currentValue == null || isConstrained(currentValue));
    }

    public void setListener(ConstraintListener listener) {
        this.listener = listener;
        notifyListener();
    }

    /**
     * Leaves currentValue as it was, so after a later replaceWorkSpecs the last reported state
     * applies at once.
     */
    public void reset() {
        workSpecIds.clear();
        constrainedIds.clear();
        tracker.removeListener(this);
    }

    public void onConstraintChanged(T value) {
        currentValue = value;
        notifyListener();
    }

    void notifyListener() {
        // Nothing is told before the tracker gives a state for work that needs it.
        if (listener == null || constrainedIds.isEmpty() || currentValue == null) {
            return;
        }
        List<String> met = new ArrayList<>();
        List<String> notMet = new ArrayList<>();
        for (String id : workSpecIds) {
            (isWorkConstrained(id) ? notMet : met).add(id);
        }
        if (!notMet.isEmpty()) {
            listener.onConstraintsNotMet(notMet);
        }
        // Called even when the list is empty. For ids [a, b] where only b is constrained and the
        // value holds it back, notMet is [b] and met is [a].
        listener.onAllConstraintsMet(met);
    }
}
