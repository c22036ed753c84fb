/*
 * A lazy singleton that owns one SoundPool. init builds the pool once, loads each event's raw
 * resource and stores the returned sound id on the enum constant. track and onEvent play that id
 * once at full volume, and they do nothing before init or while the settings have sound turned
 * off.
 */
package tracker;

import android.media.AudioAttributes;
import android.media.SoundPool;

import app.link.StringIds;
import app.settings.GameSettings;
import library.AppContext;

/**
 * Plays the game's sound for each event from the raw sounds, silent while sound is off.
 */
public class AnalyticsTracker {
    public enum AnalyticsEvent {
        COUNTDOWN(StringIds.link_countdown), COUNTDOWN2(StringIds.link_countdown_2), END(StringIds.link_end),
        FAIL(StringIds.link_fail), GAME_START(StringIds.link_gamestart), NEW_RECORD(StringIds.link_newrecord),
        MATCH(StringIds.link_peng), SELECT(StringIds.link_select), SHUFFLE(StringIds.link_shuffle),
        TIME_UP(StringIds.link_timeup);

        public final int rawId;
        /**
         * Mutable and shared by every user of the enum; init sets it, and it is 0 before init
         * runs.
         */
        public int soundId;

        AnalyticsEvent(int rawId) {
            this.rawId = rawId;
        }
    }

    public static AnalyticsTracker instance;
    public SoundPool soundPool;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public static void init() {
        AnalyticsTracker t = getInstance();
        // A second init call returns early, so the sounds are never loaded twice.
        if (t.soundPool != null) {
            return;
        }
        // At most four sounds play at the same time.
        t.soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        for (AnalyticsEvent e : AnalyticsEvent.values()) {
            // SoundPool loads asynchronously, so a play right after init may be silent.
            e.soundId = t.soundPool.load(AppContext.context, e.rawId, 1);
        }
    }

    public void track(AnalyticsEvent event) {
        if (soundPool == null || !GameSettings.getInstance().isSoundEnabled()) {
            return;
        }
        // Arguments are left volume 1, right volume 1, priority 1, loop 0 (play once) and normal
        // rate 1.
        soundPool.play(event.soundId, 1, 1, 1, 0, 1);
    }

    public void onEvent(AnalyticsEvent event) {
        track(event);
    }
}
