/*
 * One Handler bound to the main looper is created when the class loads, so tasks posted from any
 * thread run on the UI thread; removeCallbacks drops only pending posts of that same Runnable
 * instance. getCountry reads the first locale of the resource configuration.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper.
 */
public class HandlerHelper {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    /**
     * The country of the device's first locale, e.g. "US".
     */
    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
