/*
 * Builds AppComponent instances from nine providers, one per constructor argument of AppComponent.
 * A caller wires the providers through create or the constructor. Each get call then pulls one
 * value from every provider and hands them to newInstance, which calls the AppComponent
 * constructor directly. newInstance can also be called on its own when the nine values are already
 * at hand. The providers are stored once and never replaced, since every field is final.
 */
package app.di;

import android.content.Context;

import app.view.ThemeProvider;
import app.work.cancel.Worker;

import core.ActionFactory;
import core.ViewSettings;

import data.HttpClient;
import data.Storage;

import factory.Factory;

import logging.EventLogger;

import provider.ListProvider;

import tracking.Tracker;

public final class AppComponentFactory implements Factory<AppComponent> {
    /**
     * Fields are declared in a different order from the constructor parameters. Assignment is by
     * name, so only the parameter order of the constructor and create matters to callers.
     */
    public final ListProvider<Storage> storageProvider;
    public final ListProvider<HttpClient> networkProvider;
    public final ListProvider<ViewSettings> settingsProvider;
    public final ListProvider<Tracker> analyticsProvider;
    public final ListProvider<ActionFactory> actionProvider;
    public final ListProvider<EventLogger> loggerProvider;
    public final ListProvider<app.work.cancel.Worker> workerProvider;
    public final ListProvider<app.view.ThemeProvider> themeProvider;
    public final ListProvider<android.content.Context> contextProvider;

    /**
     * Each parameter has a distinct ListProvider type, so passing providers in the wrong position
     * fails to compile rather than misassigning them.
     */
    public AppComponentFactory(ListProvider<Storage> storageProvider, ListProvider<ViewSettings> settingsProvider, ListProvider<Tracker> analyticsProvider, ListProvider<EventLogger> loggerProvider, ListProvider<HttpClient> networkProvider, ListProvider<ThemeProvider> themeProvider, ListProvider<ActionFactory> actionProvider, ListProvider<Worker> workerProvider, ListProvider<Context> contextProvider) {
        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.loggerProvider = loggerProvider;
        this.networkProvider = networkProvider;
        this.themeProvider = themeProvider;
        this.actionProvider = actionProvider;
        this.workerProvider = workerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point with the same parameter order as the constructor; it adds nothing beyond
     * calling it.
     */
    public static AppComponentFactory create(ListProvider<Storage> storageProvider, ListProvider<ViewSettings> settingsProvider, ListProvider<Tracker> analyticsProvider, ListProvider<EventLogger> loggerProvider, ListProvider<HttpClient> networkProvider, ListProvider<ThemeProvider> themeProvider, ListProvider<ActionFactory> actionProvider, ListProvider<Worker> workerProvider, ListProvider<Context> contextProvider) {
        return new AppComponentFactory(storageProvider, settingsProvider, analyticsProvider, loggerProvider, networkProvider, themeProvider, actionProvider, workerProvider, contextProvider);
    }

    /**
     * Takes already-resolved values instead of providers. The analytics provider's Tracker arrives
     * here as tracker, and the network provider's HttpClient as httpClient.
     */
    public static AppComponent newInstance(Storage storage, ViewSettings settings, Tracker tracker, EventLogger logger,
                                 HttpClient httpClient, ThemeProvider theme, ActionFactory actionFactory, Worker worker, Context context) {
        return new AppComponent(storage, settings, tracker, logger, httpClient, theme, actionFactory, worker, context);
    }

    @Override
    public AppComponent get() {
        // Every call asks each provider anew and builds a new AppComponent, so nothing is cached
        // here. Argument order must match newInstance.
        return newInstance(this.storageProvider.get(), this.settingsProvider.get(), this.analyticsProvider.get(), this.loggerProvider.get(),
                this.networkProvider.get(), this.themeProvider.get(), this.actionProvider.get(), this.workerProvider.get(), this.contextProvider.get());
    }
}
