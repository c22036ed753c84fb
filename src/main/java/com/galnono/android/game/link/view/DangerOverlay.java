/*
 * Fills itself with a radial gradient that is clear at the centre and red towards the edges, and
 * controls its strength through the view's alpha, which starts at 0.
 */
package com.galnono.android.game.link.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-screen red tint that creeps in from the edges as time runs out; setAlphaRange fades its
 * strength from one value to another over a second.
 */
public class DangerOverlay extends View {
    public Paint paint = new Paint();
    public ObjectAnimator animator;
    /**
     * -1 means no range yet, so the first setAlphaRange always starts a fade.
     */
    public float from = -1, to = -1;

    public DangerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0);
    }

    public void setAlphaRange(float from, float to) {
        // The same range asked again keeps the running fade.
        if (from == this.from && to == this.to) {
            return;
        }
        this.from = from;
        this.to = to;
        if (animator != null) {
            animator.cancel();
        }
        // The fade starts at from, not at the current alpha, so a new range can jump.
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, from, to).setDuration(1000);
        animator.start();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Radius is 0.75 of the longer side, e.g. 1440 for 1080 by 1920, with CLAMP keeping red
        // beyond it; max(1) keeps the radius positive at size 0.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(1, Math.max(w, h) * 0.75f),
                Color.TRANSPARENT, Color.RED, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
