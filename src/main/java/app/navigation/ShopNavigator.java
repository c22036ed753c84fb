/*
 * Opens the system content picker for any file, narrowed by EXTRA_MIME_TYPES to images and videos.
 * The chosen item's Uri reaches the activity's onActivityResult.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the device for an image or a video to use as the background; the answer comes back as
 * request 801.
 */
public class ShopNavigator {

    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        activity.startActivityForResult(intent, 801);
    }
}
