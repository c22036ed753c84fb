/*
 * Places a 100 by 100 target view in a frame, lays a GuideView from its layout over it and points
 * the guide at the target. The drawn pixels then show a see-through hole over the target and
 * half-black dimming beside it. The test also checks that a click on the start view calls the
 * dismiss listener and removes the guide from its parent.
 */
package com.galnono.android.game.link.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galnono.android.game.link.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideViewTest {
    @Test
    public void dimsAllButTheTargetAndTheStartViewDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View target = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        // The margins put the target's top-left corner at (100, 200) inside root.
        lp.leftMargin = 100;
        lp.topMargin = 200;
        root.addView(target, lp);
        // attachToRoot is false, so root only supplies the layout params and the guide is added on
        // the next line.
        GuideView guide = (GuideView) LayoutInflater.from(activity).inflate(R.layout.link_guide_view, root, false);
        root.addView(guide);
        activity.setContentView(root);
        // Layout must run before the guide has a size for the bitmap and a rect for the target.
        ShadowLooper.idleMainLooper();

        guide.setTarget(target);
        Bitmap bitmap = Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888);
        guide.draw(new Canvas(bitmap));
        // 10 px inside the target's rect the pixel is 0, fully transparent, so the target shows
        // through.
        assertEquals(0, bitmap.getPixel(guide.targetRect.left + 10, guide.targetRect.top + 10));
        // 10 px left of the rect the pixel is 0x80000000, which is black at alpha 128, about half.
        assertEquals(0x80000000, bitmap.getPixel(guide.targetRect.left - 10, guide.targetRect.top + 10));
        assertEquals(View.VISIBLE, guide.handView.getVisibility());

        // The one-element array lets the lambda record the call, because a local captured by a
        // lambda must be effectively final.
        boolean[] dismissed = {false};
        guide.setOnDismissListener(() -> dismissed[0] = true);
        guide.showStartView();
        guide.startView.performClick();
        assertTrue(dismissed[0]);
        assertNull(guide.getParent());
    }
}
