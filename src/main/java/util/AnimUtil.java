/*
 * Animates copies of an image across a FrameLayout. Each copy is placed on the source rect by
 * margins measured from the container's on-screen origin, then moved and scaled onto the target
 * rect.
 */
package util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Small view animations.
 */
public class AnimUtil {

    /**
     * Flies count copies of drawable, one after another, from one screen rect to another over
     * container, and removes each when it lands.
     */
    public static void flyDrawable(final FrameLayout container, Rect from, Rect to, int count, Drawable drawable) {
        Rect origin = new Rect();
        // The container's global rect turns screen coordinates into margins inside the container.
        container.getGlobalVisibleRect(origin);
        for (int i = 0; i < count; i++) {
            final ImageView iv = new ImageView(container.getContext());
            iv.setImageDrawable(drawable);
            // At least 1 px, so the scale division below never divides by zero.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.max(1, from.width()), Math.max(1, from.height()));
            lp.leftMargin = from.left - origin.left;
            lp.topMargin = from.top - origin.top;
            container.addView(iv, lp);
            // With the pivot at the top left, scaling keeps that corner on the moved target
            // corner.
            iv.setPivotX(0);
            iv.setPivotY(0);
            // Copy i starts i × 100 ms late and flies for 600 ms, so with a count of 3 the last
            // copy lands at 800 ms.
            iv.animate().translationX(to.left - from.left).translationY(to.top - from.top)
                    .scaleX(to.width() / (float) lp.width).scaleY(to.height() / (float) lp.height)
                    .setStartDelay(i * 100L).setDuration(600L).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            container.removeView(iv);
                        }
                    });
        }
    }
}
