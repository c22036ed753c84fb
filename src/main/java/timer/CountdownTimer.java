/*
 * Keeps the game time in milliseconds, and advance updates it from the uptime passed since
 * lastTick. start posts this object to the main looper every second, and each run advances the
 * time, redraws the views and posts again until pause. lastTick marks the last moment already
 * counted, so setTime and start reset it to now, which keeps paused or restored spans from being
 * counted. The time stops changing once the fragment reports that the game is finished.
 */
package timer;

import android.os.SystemClock;

import game.fragment.GameFragment;
import util.HandlerHelper;

/**
 * The game clock: counts down in a time challenge and up otherwise, ticking once a second on the
 * main looper while started. Each tick redraws the fragment's time views.
 */
public class CountdownTimer implements Runnable {
    public static final long TICK = 1000;
    public final GameFragment fragment;
    public long time;
    public long lastTick;
    public boolean running;

    public CountdownTimer(GameFragment fragment) {
        this.fragment = fragment;
    }

    public void start() {
        // This check stops a second start from posting a second chain of ticks.
        if (running) {
            return;
        }
        running = true;
        lastTick = SystemClock.uptimeMillis();
        // The time shows at once, not only from the first tick
        fragment.updateTimeViews(false, false);
        HandlerHelper.postDelayed(this, TICK);
    }

    public void pause() {
        if (running) {
            // Counts the part of a second since the last tick before stopping, so pausing
            // mid-second loses no time.
            advance();
        }
        running = false;
        HandlerHelper.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Ends the chain once running has been cleared.
        if (!running) {
            return;
        }
        advance();
        fragment.updateTimeViews(true, true);
        HandlerHelper.postDelayed(this, TICK);
    }

    public void advance() {
        long now = SystemClock.uptimeMillis();
        // Uses the real gap instead of TICK, so a late tick still counts its full delay, e.g. 1030
        // ms.
        long elapsed = now - lastTick;
        lastTick = now;
        // A finished game keeps its time until it is continued or replaced.
        if (fragment.isFinished()) {
            return;
        }
        // A countdown stops at 0; for example, 500 ms left minus 1000 ms elapsed gives 0.
        time = fragment.isCountDown() ? Math.max(0, time - elapsed) : time + elapsed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        // Resetting lastTick keeps the span before this call from being added at the next advance.
        lastTick = SystemClock.uptimeMillis();
    }

    public void restoreTime(long time, boolean start) {
        setTime(time);
        if (start) {
            start();
        }
    }

    /**
     * True once a countdown has run out.
     */
    public boolean isTimeUp() {
        return fragment.isCountDown() && time <= 0;
    }
}
