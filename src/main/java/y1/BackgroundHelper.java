/*
 * Copies a picked image or video into the fixed imagePath or videoPath and then tells the caller.
 * handlePickResult reads the MIME type on the calling thread, runs the static copy on a new
 * thread, and hands the callbacks to background.post so that they run back on the background's
 * thread. The caller passes the current background value so that a playing video is stopped first.
 */
package y1;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.galnono.android.game.library.background.GameBackground;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores the image or video the player picked as the custom background.
 */
public class BackgroundHelper {
    public GameBackground background;
    public String imagePath;
    public String videoPath;

    public BackgroundHelper(GameBackground background, String imagePath, String videoPath) {
        this.background = background;
        this.imagePath = imagePath;
        this.videoPath = videoPath;
    }

    /**
     * Copies the picked file off the main thread, then runs onImage or onVideo (when the copy
     * worked) and onDone there.
     */
    public void handlePickResult(Intent data, final Runnable onImage, final Runnable onVideo, final Runnable onDone, int currentBackground) {
        final ContentResolver resolver = background.getContext().getContentResolver();
        final Uri uri = data.getData();
        String type = resolver.getType(uri);
        // A missing type counts as an image, so anything not reported as video/ is copied to
        // imagePath.
        final boolean video = type != null && type.startsWith("video/");
        // The playing video stops before its file is overwritten.
        if (video && currentBackground == 99998) {
            background.showImage(null);
        }
        // The copy streams content of any size through the resolver, so it runs off the calling
        // thread; videoPath and imagePath are read when the thread runs, not when this method is
        // called.
        new Thread() {
            @Override
            public void run() {
                final boolean copied = copy(resolver, uri, video ? videoPath : imagePath);
                background.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDone runs whether or not the copy worked, so the caller can always
                        // finish up, while the image or video callback runs only after a
                        // successful copy.
                        if (copied) {
                            (video ? onVideo : onImage).run();
                        }
                        onDone.run();
                    }
                });
            }
        }.start();
    }

    public static boolean copy(ContentResolver resolver, Uri uri, String path) {
        // Creates any missing parent directories; the result of mkdirs is not checked, so a
        // directory that cannot be made surfaces as an IOException from FileOutputStream and gives
        // false.
        new File(path).getParentFile().mkdirs();
        // try-with-resources closes both streams on every exit, and FileOutputStream truncates an
        // existing file at this path.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Any IOException, whether from opening, reading or writing, prints its trace and
            // gives false instead of propagating.
            e.printStackTrace();
            return false;
        }
    }
}
