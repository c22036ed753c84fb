/*
 * Keeps hearts in GameSettings and the refill countdown both in the remainingTime field and in
 * storage. pause stores the countdown with a timestamp. The next getRemainingTime(true) measures
 * the time away, turns whole periods into hearts up to maxHearts, and stores the new count and
 * countdown. It then clears the timestamp so the same absence is not counted twice.
 */
package b2;

import android.content.Context;
import android.widget.Toast;

import app.settings.GameSettings;

/**
 * Hearts: the count, its limit and the refill timer, stored in GameSettings so they survive a
 * restart. The timer runs in memory between resumes and is written back on pause.
 */
public class SessionManager {
    public static final long REFILL_TIME = 600000L;
    public static int maxHearts = 5;
    public static SessionManager instance;
    /**
     * -1 means no running value yet, so getRemainingTime(false) falls through to storage.
     */
    public long remainingTime = -1;

    /**
     * Told when hearts are added.
     */
    public interface Listener {
        void onHeartCountChanged();
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static void setMaxHearts(int max) {
        maxHearts = max;
    }

    public long getHearts() {
        // With nothing stored, the count starts at maxHearts.
        return GameSettings.getInstance().getLong("KEY_HEART_NUM", maxHearts);
    }

    public void setHearts(long hearts) {
        GameSettings.getInstance().putLong("KEY_HEART_NUM", hearts);
    }

    public void addHearts(Context context, String reason, long count) {
        // The sum is stored with no cap at maxHearts, so a reward can take the count above it; a
        // context that is a Listener is then told.
        setHearts(getHearts() + count);
        Toast.makeText(context, reason + " +" + count, Toast.LENGTH_SHORT).show();
        if (context instanceof Listener) {
            ((Listener) context).onHeartCountChanged();
        }
    }

    /**
     * Milliseconds until the next heart. With stored true the stored value is read, and the time
     * spent since pause() refills hearts, one every 10 minutes up to the limit.
     */
    public long getRemainingTime(boolean stored) {
        if (!stored && remainingTime >= 0) {
            return remainingTime;
        }
        long remain = GameSettings.getInstance().getLong("KEY_HEART_REMAIN", REFILL_TIME);
        long pausedAt = GameSettings.getInstance().getLong("KEY_HEART_PAUSE_TIME", 0);
        if (pausedAt > 0) {
            // Clamped at 0 in case the clock now reads earlier than the pause time.
            long away = Math.max(0, System.currentTimeMillis() - pausedAt);
            long hearts = getHearts();
            // Each full remaining period adds a heart and restarts the timer
            while (away > 0 && hearts < maxHearts) {
                // Example: 5 minutes left, 25 minutes away and 3 of 5 hearts; the first 5 minutes
                // add a heart, the next 10 add another, and the loop stops at 5 hearts with 10
                // minutes left; with only 3 minutes away the countdown just drops to 2 minutes.
                if (away >= remain) {
                    away -= remain;
                    hearts++;
                    remain = REFILL_TIME;
                } else {
                    remain -= away;
                    away = 0;
                }
            }
            if (hearts != getHearts()) {
                setHearts(hearts);
            }
            GameSettings.getInstance().remove("KEY_HEART_PAUSE_TIME");
        }
        setRemainingTime(remain, true);
        return remain;
    }

    /**
     * With stored false only the running value changes; pause() writes it.
     */
    public void setRemainingTime(long millis, boolean stored) {
        remainingTime = millis;
        if (stored) {
            GameSettings.getInstance().putLong("KEY_HEART_REMAIN", millis);
        }
    }

    public void pause() {
        setRemainingTime(getRemainingTime(false), true);
        GameSettings.getInstance().putLong("KEY_HEART_PAUSE_TIME", System.currentTimeMillis());
    }
}
