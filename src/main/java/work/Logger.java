/*
 * debug forwards to Log.d with the caller's tag unchanged; tagWithPrefix builds such tags, e.g.
 * "Alarms" becomes "Work-Alarms", so this group's messages share one prefix.
 */
package work;

import android.util.Log;

/**
 * Debug log of the work parts (constraints and alarms), one shared instance.
 */
public class Logger {
    public static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        return "Work-" + tag;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
