/*
 * Abstract game entry that supplies its id, which logEvent uses as the log tag in front of the
 * event name and its params.
 */
package game;

import android.os.Bundle;
import android.util.Log;

/**
 * A game of the app: its id and its event log.
 */
public abstract class GameModule {

    public abstract String getGameId();

    /**
     * Events go to the log under the game's id.
     */
    public void logEvent(String event, Bundle params) {
        Log.i(getGameId(), event + " " + params);
    }
}
