package app.work.scheduling;

import tasks.Settings;

import app.work.cancel.Worker;
import factory.Factory;

import provider.ListProvider;

public final class SchedulerFactoryProvider implements Factory<Scheduler> {
    public final ListProvider<Worker> factoryProvider;
    public final ListProvider<Boolean> enabledProvider;
    public final ListProvider<Settings> settingsProvider;

    public SchedulerFactoryProvider(ListProvider<Worker> factoryProvider, ListProvider<Boolean> enabledProvider, ListProvider<Settings> settingsProvider) {
        this.factoryProvider = factoryProvider;
        this.enabledProvider = enabledProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SchedulerFactoryProvider create(
            ListProvider<Worker> factoryProvider, ListProvider<Boolean> enabledProvider, ListProvider<Settings> settingsProvider) {
        return new SchedulerFactoryProvider(factoryProvider, enabledProvider, settingsProvider);
    }

    /**
     * enabled is a primitive, so a null from enabledProvider throws NullPointerException when
     * get() unboxes it.
     */
    public static Scheduler newInstance(Worker factory, boolean enabled, Settings settings) {
        return new Scheduler(factory, enabled, settings);
    }

    @Override
    public Scheduler get() {
        // All three providers are queried on every call, and nothing is cached in this class.
        return newInstance(factoryProvider.get(), enabledProvider.get(), settingsProvider.get());
    }
}
