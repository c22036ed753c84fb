/*
 * Detects e-ink readers from the build's maker strings and measures the screen in two ways:
 * getScreenSize reads the real display metrics, which include the system bars, while
 * getDisplayWidth reads the resource metrics that the app's windows are laid out with.
 * onBackgroundClick ties the e-ink setting in GameSettings to a full redraw.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.settings.GameSettings;

/**
 * E-ink device check and screen sizes.
 */
public class EInkSupport {

    public static class ScreenSize {
        public int width;
        public int height;
    }

    /**
     * Makers of e-ink readers that run Android.
     */
    public static boolean isEInkDevice() {
        // Both build fields are joined and lower-cased, so a match in either one counts, whatever
        // its letter case.
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        for (String s : new String[]{"onyx", "boox", "boyue", "likebook", "meebook", "bigme", "pocketbook"}) {
            if (maker.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The full screen, system bars included.
     */
    public static ScreenSize getScreenSize(Context context) {
        // A new metrics object is filled on every call, so each call reads the display afresh and
        // a rotation shows up in the next result.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        ScreenSize size = new ScreenSize();
        size.width = dm.widthPixels;
        size.height = dm.heightPixels;
        return size;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).width;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).height;
    }

    /**
     * The width that the app's windows get.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * In e-ink mode a tap on the background redraws the whole window, which clears the ghost
     * images that e-ink screens keep.
     */
    public static void onBackgroundClick(Activity activity) {
        if (GameSettings.getInstance().isEInkMode()) {
            // invalidate only schedules a redraw of the decor view and its children; outside e-ink
            // mode the tap does nothing here.
            activity.getWindow().getDecorView().invalidate();
        }
    }
}
