/*
 * Plain JUnit tests of the factory and provider classes. Most providers are built from lambdas
 * that return fixed objects, so assertSame shows each component receives exactly the instances it
 * was given. Two get() calls on one factory must return distinct objects, with distinct workers,
 * so nothing is cached between calls. The view providers must return the module's fields, and
 * throw NullPointerException when a field is unset. The test also checks that the no-op
 * cancellable factory gives back a new object on every call and tolerates repeated cancels and
 * null arguments.
 */
package factory;

import android.content.Context;
import android.content.ContextWrapper;

import analytics.Analytics;
import app.di.AppComponent;
import app.di.AppComponentFactory;
import app.view.AnalyticsProvider;
import app.view.ModelProvider;
import app.view.PreferenceProvider;
import app.view.SettingsProvider;
import app.view.ThemeProvider;
import app.view.ViewModule;
import app.view.ViewStateListener;
import app.view.ViewStateProvider;
import app.work.cancel.CancellableFactory;
import app.work.cancel.CancellerFactoryProvider;
import app.work.cancel.Request;
import app.work.cancel.Result;
import app.work.scheduling.Scheduler;
import app.work.scheduling.SchedulerFactoryProvider;
import core.ActionFactory;
import core.Cancellable;
import core.ViewSettings;
import data.HttpClient;
import data.Storage;
import logging.EventLogger;
import pieces.provider.PieceItem;
import pieces.provider.PieceList;
import pieces.provider.PieceListFactory;
import preferences.Preferences;
import provider.ListProvider;
import tasks.Settings;
import tasks.TaskHandler;
import tasks.TaskParams;
import tracking.Tracker;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class FactoriesTest {
    @Test
    public void appComponentFactoryBuildsANewComponentFromItsProvidersInConstructorOrder() {
        Storage storage = new Storage();
        ViewSettings settings = new ViewSettings();
        Tracker tracker = new Tracker();
        EventLogger logger = new EventLogger();
        HttpClient client = new HttpClient();
        ThemeProvider theme = new ThemeProvider();
        ActionFactory actions = new ActionFactory();
        // The wrapper has no base context; the test only compares its identity.
        Context context = new ContextWrapper(null);
        // The arguments go in the order the constructor takes them; the worker comes from the
        // shared WorkerFactory instance and not from a lambda.
        AppComponentFactory factory = AppComponentFactory.create(() -> storage, () -> settings, () -> tracker, () -> logger,
                () -> client, () -> theme, () -> actions, app.work.cancel.WorkerFactory.getInstance(), () -> context);

        AppComponent first = factory.get();
        AppComponent second = factory.get();
        assertSame(storage, first.storage);
        assertSame(settings, first.settings);
        assertSame(tracker, first.tracker);
        assertSame(logger, first.logger);
        assertSame(client, first.httpClient);
        assertSame(theme, first.theme);
        assertSame(actions, first.actionFactory);
        assertSame(context, first.context);
        assertNotSame(first, second);
        // Each component gets its own worker even though both come from the same factory.
        assertNotSame(first.worker, second.worker);
    }

    @Test
    public void workAndPieceFactoriesBuildANewObjectOnEachGet() {
        ListProvider<TaskHandler> handlers = TaskHandler::new;
        CancellerFactoryProvider cancellers = CancellerFactoryProvider.create(app.work.cancel.WorkerFactory.getInstance(), handlers);
        Result first = cancellers.get();
        Result second = cancellers.get();
        assertNotSame(first, second);
        assertNotSame(first.worker, second.worker);
        // The component keeps the handler provider itself, not a handler made from it.
        assertSame(handlers, first.handlerProvider);

        Settings settings = new Settings();
        // Passes a supplier of true for the enabled flag and a supplier of the fixed settings.
        Scheduler scheduler = SchedulerFactoryProvider.create(app.work.scheduling.WorkerFactory.getInstance(), () -> true, () -> settings).get();
        assertNotNull(scheduler.worker);
        assertTrue(scheduler.enabled);
        assertSame(settings, scheduler.settings);
        assertThrows(NullPointerException.class,
                () -> SchedulerFactoryProvider.create(app.work.scheduling.WorkerFactory.getInstance(), () -> null, () -> settings).get());

        List<PieceItem> items = Collections.singletonList(new PieceItem());
        PieceListFactory pieces = PieceListFactory.create(() -> items);
        assertSame(items, pieces.get().items);
        // Two get() calls give two list objects, though both wrap the same item list.
        assertNotSame(pieces.get(), pieces.get());
    }

    @Test
    public void viewProvidersGiveTheModulesValueAndRefuseNull() {
        ViewModule module = new ViewModule();
        module.analytics = new Analytics();
        module.cancellableFactory = CancellableFactory.NO_OP;
        module.preferences = new Preferences();
        module.settings = new config.Settings();
        module.viewStateListener = ViewStateListener.DEFAULT;
        assertSame(module.analytics, AnalyticsProvider.create(module).get());
        // ModelProvider, PreferenceProvider and SettingsProvider are called through static
        // provide(); the other two providers are created first and then asked with get().
        assertSame(module.cancellableFactory, ModelProvider.provide(module));
        assertSame(module.preferences, PreferenceProvider.provide(module));
        assertSame(module.settings, SettingsProvider.provide(module));
        assertSame(module.viewStateListener, ViewStateProvider.create(module).get());

        // Every field of a new module is left unset, and each provider must throw instead of
        // passing null on.
        ViewModule empty = new ViewModule();
        assertThrows(NullPointerException.class, () -> AnalyticsProvider.create(empty).get());
        assertThrows(NullPointerException.class, () -> ModelProvider.provide(empty));
        assertThrows(NullPointerException.class, () -> PreferenceProvider.provide(empty));
        assertThrows(NullPointerException.class, () -> SettingsProvider.provide(empty));
        assertThrows(NullPointerException.class, () -> ViewStateProvider.create(empty).get());
    }

    @Test
    public void noOpFactoryGivesANewCancellerThatDoesNothing() {
        Cancellable canceller = CancellableFactory.NO_OP.create(new TaskParams(), "work", new Request());
        canceller.cancel();
        // A second cancel() on the same canceller must not throw.
        canceller.cancel();
        // Null arguments are accepted, and the result is still a new canceller.
        assertNotSame(canceller, CancellableFactory.NO_OP.create(null, null, null));
    }
}
