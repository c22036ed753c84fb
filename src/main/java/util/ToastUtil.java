/*
 * Makes the toast from the application context, so no activity is needed; duration takes one of
 * Toast's length constants.
 */
package util;

import android.widget.Toast;

import library.AppContext;

/**
 * Shows a string resource as a toast.
 */
public class ToastUtil {

    public static void show(int stringId, int duration) {
        Toast.makeText(AppContext.context, stringId, duration).show();
    }
}
