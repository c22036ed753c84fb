/*
 * Logs an error through android.util.Log under one tag, with its source object placed before the
 * message.
 */
package errors;

import android.util.Log;

public final class ErrorReporter {
    /**
     * Logs the error with its message and where it came from.
     */
    public static void reportWithMessage(Object source, Exception exc, String message) {
        Log.e("ErrorReporter", source + ": " + message, exc);
    }
}
