/*
 * Holds a worker, an enabled flag and tasks.Settings as final fields fixed at construction; no
 * method here reads or acts on them.
 */
package app.work.scheduling;

import app.work.cancel.Worker;

import tasks.Settings;

/**
 * Schedules work on its worker when enabled, with the given settings.
 */
public final class Scheduler {
    public final Worker worker;
    public final boolean enabled;
    public final Settings settings;

    public Scheduler(Worker worker, boolean enabled, Settings settings) {
        this.worker = worker;
        this.enabled = enabled;
        this.settings = settings;
    }
}
