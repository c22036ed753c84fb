/*
 * Holds five shared dependencies in public fields whose getters return whatever was assigned, so
 * each getter returns null until its field is set; nothing here builds or checks the values.
 */
package app.view;

import analytics.Analytics;
import app.work.cancel.CancellableFactory;
import config.Settings;
import preferences.Preferences;

/**
 * The values that the view providers read.
 */
public class ViewModule {
    public Analytics analytics;
    public CancellableFactory cancellableFactory;
    public Preferences preferences;
    public Settings settings;
    public ViewStateListener viewStateListener;

    public Analytics getAnalytics() {
        return analytics;
    }

    public CancellableFactory getCancellableFactory() {
        return cancellableFactory;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Settings getSettings() {
        return settings;
    }

    public ViewStateListener getViewStateListener() {
        return viewStateListener;
    }
}
