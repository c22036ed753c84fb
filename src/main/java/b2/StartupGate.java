/*
 * Registers one ActivityLifecycleCallbacks per register call, filtered to the given activity. Each
 * resume posts onReady, and each pause withdraws an onReady not yet run and then runs onLeave.
 * Destroying the activity unregisters the callbacks.
 */
package b2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import util.HandlerHelper;

/**
 * Tells an activity when its named scene is ready (once each resume has completed) and when it
 * is left (when the activity pauses).
 */
public class StartupGate {
    public static StartupGate instance;

    public static StartupGate getInstance() {
        if (instance == null) {
            instance = new StartupGate();
        }
        return instance;
    }

    /**
     * Calling this twice for the same activity registers two callbacks, so each Runnable fires
     * twice per resume or pause.
     */
    public void register(final Activity activity, final String name, final Runnable onReady, final Runnable onLeave) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                // Posted, so the activity's own onResume has finished first
                if (a == activity) {
                    HandlerHelper.post(onReady);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    // Withdrawn first so a ready still queued from the last resume cannot arrive
                    // after onLeave.
                    HandlerHelper.removeCallbacks(onReady);
                    onLeave.run();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    // Unregistering here drops the callback, and with it the reference it holds to
                    // the destroyed activity.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
