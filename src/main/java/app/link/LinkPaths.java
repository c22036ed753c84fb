/*
 * Builds two file paths under the application's files directory once, when the class is first
 * initialized.
 */
package app.link;

import com.galnono.android.game.link.App;

public class LinkPaths {
    public static String BG_IMAGE_PATH = App.application.getFilesDir().getPath() + "/link_/bg.png";

    public static String BG_VIDEO_PATH = App.application.getFilesDir().getPath() + "/link_/video";

    public static int defaultIndex = 0;
}
