/*
 * Holds the app's nine shared parts in final fields that the constructor sets once, so a built
 * component never changes which parts it points to. Callers read the fields directly. The
 * constructor stores each argument as given, with no null check.
 */
package app.di;

import android.content.Context;

import app.view.ThemeProvider;
import app.work.cancel.Worker;

import core.ActionFactory;
import core.ViewSettings;

import data.HttpClient;
import data.Storage;

import logging.EventLogger;

import tracking.Tracker;

/**
 * The app's parts, as AppComponentFactory gives them.
 */
public final class AppComponent {
    public final Storage storage;
    public final ViewSettings settings;
    public final Tracker tracker;
    public final EventLogger logger;
    public final HttpClient httpClient;
    public final ThemeProvider theme;
    public final ActionFactory actionFactory;
    public final Worker worker;
    public final Context context;

    public AppComponent(Storage storage, ViewSettings settings, Tracker tracker, EventLogger logger, HttpClient httpClient,
                        ThemeProvider theme, ActionFactory actionFactory, Worker worker, Context context) {
        this.storage = storage;
        this.settings = settings;
        this.tracker = tracker;
        this.logger = logger;
        this.httpClient = httpClient;
        this.theme = theme;
        this.actionFactory = actionFactory;
        this.worker = worker;
        this.context = context;
    }
}
