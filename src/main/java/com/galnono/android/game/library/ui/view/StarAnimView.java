/*
 * Draws a flickering field of star bitmaps. startAnimation runs an endless ValueAnimator whose
 * updates invalidate the view, and each onDraw scatters 35 stars at fresh random positions and
 * sizes, so every redraw shows a new pattern until stopAnimation cancels it. The bitmap is decoded
 * once in the constructor from AppContext.application, so that field must be set before the view
 * is created.
 */
package com.galnono.android.game.library.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import library.AnimationResources;
import library.AppContext;

public class StarAnimView extends View {
    public ValueAnimator animator;
    public Bitmap starBitmap;
    public Random random;
    public Rect bitmapBounds;
    public Paint paint;

    public StarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        starBitmap = BitmapFactory.decodeResource(AppContext.application.getResources(), AnimationResources.lib_animation_star);
        random = new Random();
        // Source rectangle covering the whole bitmap, reused for every star.
        bitmapBounds = new Rect(0, 0, starBitmap.getWidth(), starBitmap.getHeight());
        paint = new Paint();
    }

    public void startAnimation() {
        // A second call does nothing while an animator exists; stopAnimation clears the field so a
        // later start creates a new one.
        if (animator != null) return;
        animator = ValueAnimator.ofInt(10000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Only odd animated values trigger a redraw, so some animation frames do not
                // redraw the view.
                if (value % 2 == 1) {
                    invalidate();
                }
            }
        });
        animator.setDuration(2000);
        // The animation runs until stopAnimation cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 35; i++) {
            int x = random.nextInt(canvas.getWidth());
            int y = random.nextInt(canvas.getHeight());
            // Scale lies in [0, 2.3), so a star can be drawn at zero size or up to 2.3 times the
            // bitmap.
            float scale = random.nextFloat() * 2.3f;
            Rect dstBounds = new Rect(x, y, x + (int) (scale * starBitmap.getWidth()), y + (int) (scale * starBitmap.getHeight()));
            int centerX = canvas.getWidth() / 2;
            int centerY = canvas.getHeight() / 2;
            int distance = (int) Math.sqrt(Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));
            // Stars fade out the farther they are from the centre
            if (distance < centerX / 2) {
                paint.setAlpha(255);
            } else {
                // On a 400-pixel-wide canvas centerX is 200 and alpha stays full below distance
                // 100; at distance 200 it is 255 - 255 * (100 / 200) = 127, and from 300 on it is
                // clamped to 0.
                paint.setAlpha(Math.max(0, (int) (255 - 255 * ((distance - centerX / 2f) / centerX))));
            }

            canvas.drawBitmap(starBitmap, bitmapBounds, dstBounds, paint);
        }
    }
}
