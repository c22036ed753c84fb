/*
 * Implementations receive either whole WorkSpec objects, as varargs, or a single id string.
 */
package workimpl;

import model.WorkSpec;

/**
 * Hands work specs, or one work id, on to whatever runs them.
 */
public interface Scheduler {
    boolean canSchedule();

    void schedule(WorkSpec... workSpecs);

    void schedule(String workSpecId);
}
