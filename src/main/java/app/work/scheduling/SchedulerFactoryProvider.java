/*
 * Assembles a Scheduler from a Worker, an enabled flag and Settings, each supplied through a
 * ListProvider. create wraps the constructor, and newInstance builds a Scheduler directly from
 * values already resolved.
 */
package app.work.scheduling;

import tasks.Settings;

import app.work.cancel.Worker;
import factory.Factory;

import provider.ListProvider;

public final class SchedulerFactoryProvider implements Factory<Scheduler> {
    public final ListProvider<Worker> workerProvider;
    public final ListProvider<Boolean> enabledProvider;
    public final ListProvider<Settings> settingsProvider;

    public SchedulerFactoryProvider(ListProvider<Worker> workerProvider, ListProvider<Boolean> enabledProvider, ListProvider<Settings> settingsProvider) {
        this.workerProvider = workerProvider;
        this.enabledProvider = enabledProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SchedulerFactoryProvider create(
            ListProvider<Worker> workerProvider, ListProvider<Boolean> enabledProvider, ListProvider<Settings> settingsProvider) {
        return new SchedulerFactoryProvider(workerProvider, enabledProvider, settingsProvider);
    }

    public static Scheduler newInstance(Worker worker, boolean enabled, Settings settings) {
        return new Scheduler(worker, enabled, settings);
    }

    @Override
    public Scheduler get() {
        // All three providers are queried on every call, so each Scheduler gets their current
        // values. The enabled Boolean is unboxed here, so a null from enabledProvider throws.
        return newInstance(workerProvider.get(), enabledProvider.get(), settingsProvider.get());
    }
}
