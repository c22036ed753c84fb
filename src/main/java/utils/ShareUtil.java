/*
 * Builds a plain-text send intent with the title as subject and the message as body, then starts
 * it through a chooser that also shows the title, so the user picks the target app.
 */
package utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text through the system's chooser.
 */
public class ShareUtil {

    public static void share(Activity activity, String title, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
