/*
 * Runs a repeating one-second tick on the main thread: resume starts it, each tick calls the
 * activity back and posts itself again, and pause stops it.
 */
package b2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Ticks its activity once a second between resume() and pause(), for the heart refill timer.
 */
public class LifecycleHelper {
    public final Activity activity;
    public final Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onHeartTimerTick();
    }

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onHeartTimerTick();
            handler.postDelayed(this, 1000);
        }
    };

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
        // The activity must implement Listener, or this cast throws ClassCastException.
        this.listener = (Listener) activity;
    }

    public void resume() {
        // Hearts refilled while the activity was away are shown at once
        if (activity instanceof SessionManager.Listener) {
            ((SessionManager.Listener) activity).onHeartCountChanged();
        }
        // Removing first keeps a second resume from starting a second tick chain.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }
}
