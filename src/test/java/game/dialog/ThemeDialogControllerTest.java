/*
 * Exercises the theme picker opened from the game's theme icon: free piece styles, free and paid
 * backgrounds, and the paid entry that imports an image or video from the device. Setup builds the
 * activity with a fresh settings singleton and clicks the icon, so every test starts with the
 * picker open. cell maps a section and item id to its view in the picker's content, and
 * backgroundColor samples the shown background. unlockDialog reads the newest dialog, which paid
 * items open before any diamonds are spent.
 */
package game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.link.ChessPieceRegistry;
import app.link.GuideResources;
import app.link.LinkPaths;
import app.settings.GameSettings;
import b2.DiamondDialog;
import com.galnono.android.game.link.activity.GameActivity;
import game.widget.ThemePickerDialog;
import game.widget.UnlockDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeDialogControllerTest {
    GameActivity activity;

    @Before
    public void openPicker() {
        GameSettings.InstanceHolder.instance = new GameSettings(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Every test starts with the picker already open, and cell reads
        // activity.themeDialog.dialog from here on.
        activity.gameFragment.getContentView().findViewById(GuideResources.iv_theme).performClick();
    }

    /** The picker cell of item id in the given section (0 pieces, 1 backgrounds). */
    View cell(int section, int id) {
        ThemePickerDialog dialog = activity.themeDialog.dialog;
        int child = 0;
        for (int s = 0; s < section; s++) {
            ThemePickerDialog.Section before = (ThemePickerDialog.Section) dialog.sections.get(s);
            // Per section, the content holds one header child and then one row for every columns
            // items, rounded up. A section of 10 items in 4 columns takes 1 + (10 + 3) / 4 = 4
            // children.
            child += 1 + (before.items.size() + before.columns - 1) / before.columns;
        }
        ThemePickerDialog.Section sec = (ThemePickerDialog.Section) dialog.sections.get(section);
        int p = 0;
        // Linear search for the id's position; an id that is not in the section runs p past the
        // end and get throws.
        while (((ThemePickerDialog.ThemeItem) sec.items.get(p)).id != id) {
            p++;
        }
        // Skips the section's header, then takes row p / columns and column p % columns; position
        // 5 in 4 columns is the second cell of the second row.
        return ((ViewGroup) dialog.content.getChildAt(child + 1 + p / sec.columns)).getChildAt(p % sec.columns);
    }

    int backgroundColor() {
        Bitmap bitmap = ((BitmapDrawable) activity.gameBackground.image.getDrawable()).getBitmap();
        // Samples the centre pixel of the background image; the cast fails if the image's drawable
        // is not a BitmapDrawable.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    UnlockDialog unlockDialog() {
        return (UnlockDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void freePieceStyleTogglesAndTheLastOneStays() {
        // Style 7 is already chosen in fresh settings, so tapping 8 adds to it, giving [7, 8].
        cell(0, 8).performClick();
        assertEquals(Arrays.asList(7, 8), GameSettings.getInstance().getPieceStyles());
        // Tapping a chosen style removes it; with 8 left, the single current style reads 8.
        cell(0, 7).performClick();
        assertEquals(8, GameSettings.getInstance().getPieceStyle());
        // Tapping the only chosen style leaves it chosen, so the list never becomes empty.
        cell(0, 8).performClick();
        assertEquals(Arrays.asList(8), GameSettings.getInstance().getPieceStyles());
    }

    @Test
    public void withTwoStylesChosenANewGameTakesOneOfThem() {
        GameSettings.getInstance().setPieceStyles(Arrays.asList(8, 10));
        // Loading a game view with two styles chosen stores one of them as the current style;
        // either one passes.
        activity.loadGameView(2, null, false);
        assertTrue(Arrays.asList(8, 10).contains(GameSettings.getInstance().getPieceStyle()));
    }

    @Test
    public void freeBackgroundAppliesAtOnceAndIsStored() {
        // Comparing the centre pixel before and after the tap shows the new background is drawn at
        // once, not only stored.
        int before = backgroundColor();
        cell(1, 15).performClick();
        assertEquals(15, GameSettings.getInstance().getBackground());
        assertNotEquals(before, backgroundColor());
    }

    @Test
    public void enoughDiamondsUnlockForGoodAndSelect() {
        cell(1, 21).performClick();
        // Background 21 costs 10, shown as -10 on the button. The 10 diamonds of fresh settings
        // pay it exactly, leaving 0.
        assertEquals("-10", unlockDialog().positiveButton.getText().toString());
        unlockDialog().positiveButton.performClick();
        assertEquals(0, GameSettings.getInstance().getDiamonds());
        assertEquals(21, GameSettings.getInstance().getBackground());
        // After switching to 15, the cost of 21 reads 0, so the unlock is kept and choosing it
        // again is free.
        cell(1, 15).performClick();
        assertEquals(0, ChessPieceRegistry.getBackgroundUnlockCost(21));
    }

    @Test
    public void tooFewDiamondsOpenTheDiamondDialogAndSpendNothing() {
        // Five diamonds are fewer than the 10 that background 21 costs. Confirming therefore opens
        // the diamond dialog, and neither the count nor the background changes.
        GameSettings.getInstance().setDiamondNum(5);
        int before = GameSettings.getInstance().getBackground();
        cell(1, 21).performClick();
        unlockDialog().positiveButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondDialog);
        assertEquals(5, GameSettings.getInstance().getDiamonds());
        assertEquals(before, GameSettings.getInstance().getBackground());
    }

    void waitForBackground(int id) throws InterruptedException {
        // Up to 250 rounds of 20 ms each, about 5 seconds of real time. Each round sleeps, then
        // runs the main-looper tasks queued meanwhile, and the loop stops as soon as the stored id
        // matches.
        for (int i = 0; i < 250 && GameSettings.getInstance().getBackground() != id; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(id, GameSettings.getInstance().getBackground());
    }

    @Test
    public void pickedVideoPlaysAndPickedImageBecomesTheBackgroundAndSurvivesARestart() throws Exception {
        File png = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A 4x4 PNG filled with one colour, so the centre pixel has that value after loading.
        bitmap.eraseColor(0xff123456);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the device's picker answers a video as a content URI of type video/mp4
        ShadowContentResolver.registerProviderInternal("picker", new ContentProvider() {
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return "video/mp4"; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Uri video = Uri.parse("content://picker/clip.mp4");
        // These three bytes are what the copied file at the video path must hold, which the length
        // check later confirms.
        shadowOf(activity.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The "new" entry costs 50 diamonds, then asks the device for an image or a video.
        GameSettings.getInstance().setDiamondNum(50);
        int before = GameSettings.getInstance().getBackground();
        // 99999 is the id of the import entry in the background section.
        cell(1, 99999).performClick();
        unlockDialog().positiveButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // After the unlock, the activity must request content with this request code, accepting
        // both image and video types.
        assertEquals(801, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(Arrays.asList("image/*", "video/*"), Arrays.asList(request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        // A cancelled result leaves the earlier background in place.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, GameSettings.getInstance().getBackground());

        // Answering the same request with the video URI stores background 99998 once the copy is
        // done, and starts the player on the video path.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(video));
        waitForBackground(99998);
        ShadowVideoView player = shadowOf(activity.gameBackground.videoView);
        assertEquals(View.VISIBLE, activity.gameBackground.videoView.getVisibility());
        assertEquals(LinkPaths.BG_VIDEO_PATH, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(3, new File(LinkPaths.BG_VIDEO_PATH).length());

        // Answering again with the image hides the video view and stores 99999, with the image's
        // colour at the centre.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitForBackground(99999);
        assertEquals(View.GONE, activity.gameBackground.videoView.getVisibility());
        assertEquals(0xff123456, backgroundColor());

        // A new activity reading the stored settings must show the imported image again with the
        // same pixel colour.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(99999, GameSettings.getInstance().getBackground());
        assertEquals(0xff123456, backgroundColor());
    }
}
