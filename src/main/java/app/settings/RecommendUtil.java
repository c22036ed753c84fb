/*
 * Reads the running package's own version code and opens its store page.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The app's version and its store page.
 */
public class RecommendUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; 0 keeps callers supplied with a number
            // either way.
            return 0;
        }
    }

    public static void openRecommendations(Activity activity) {
        // The link is built from the running package name, so it points at this app's page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    public static void openMoreGames(Activity activity) {
        // Opens the same page as openRecommendations.
        openRecommendations(activity);
    }
}
