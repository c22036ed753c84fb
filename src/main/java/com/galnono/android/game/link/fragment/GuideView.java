/*
 * Tutorial overlay that dims everything except a target rectangle, places a clickable view exactly
 * over that rectangle and blinks a hand image at its centre. setTarget turns a view into its
 * visible rectangle, and setTargetRect positions the target view, hand and cutout from it. The
 * overlay consumes touches that its children do not take. Tapping the start view, or calling
 * dismiss, removes the overlay from its parent and then notifies the dismiss listener. The
 * children are looked up in onFinishInflate, so the setters need the layout inflated first.
 */
package com.galnono.android.game.link.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import util.ColorUtil;
import util.EInkSupport;

import app.link.DimenIds;
import app.link.GuideResources;

import app.link.effects.AnimationHelper;

public class GuideView extends FrameLayout {
    public View targetView;
    public ImageView handView;
    public TextView guideText;
    public View startView;

    public Rect targetRect;
    public AlphaAnimation blinkAnimation;
    public PopupWindow.OnDismissListener dismissListener;
    public OnClickListener targetClickListener;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removal comes before the callback, so the listener sees the overlay already detached; when
     * there is no parent, the listener still fires.
     */
    public void dismiss() {
        ViewGroup vg = (ViewGroup) getParent();
        if (vg != null) {
            vg.removeView(this);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void showStartView() {
        startView.setVisibility(VISIBLE);
    }

    public final void updateHandPosition() {
        // Puts the hand's top-left corner at the target's centre: a rectangle from (100, 200) to
        // (300, 260) places it at (200, 230). targetRect must already be set.
        handView.setX(targetRect.left + targetRect.width() / 2);
        handView.setY(targetRect.top + targetRect.height() / 2);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        // Black at alpha 0x80, about half opacity.
        paint.setColor(0x80000000);
        if (targetRect != null) {
            // Dim everything except the target rectangle
            Path path = new Path();
            path.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CCW);
            Path targetPath = new Path();
            targetPath.addRect(new RectF(targetRect), Path.Direction.CCW);
            // XOR of the full canvas with the target rectangle leaves a hole, so the target shows
            // undimmed; the children are drawn on top afterwards.
            path.op(targetPath, Path.Op.XOR);
            canvas.drawPath(path, paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        targetView = findViewById(GuideResources.v_target);
        handView = findViewById(GuideResources.iv_hand);
        guideText = findViewById(GuideResources.tv_guide);
        startView = findViewById(GuideResources.v_start);

        // Fades from invisible to fully visible over one second and back again, without end;
        // setTargetRect starts it.
        blinkAnimation = new AlphaAnimation(0, 1);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);

        targetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetClickListener != null) {
                    targetClickListener.onClick(v);
                }
            }
        });
        startView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LayoutParams lp = (LayoutParams) guideText.getLayoutParams();
        // The guide text sits one fifth of the screen height down, e.g. 384 pixels on a 1920-pixel
        // screen, and the start view sits below it by the DimenIds.dp64 dimension.
        lp.topMargin = EInkSupport.getScreenHeight(getContext()) / 5;
        guideText.requestLayout();

        lp = (LayoutParams) startView.getLayoutParams();
        lp.topMargin = ((LayoutParams) guideText.getLayoutParams()).topMargin + ColorUtil.getDimensionPixelSize(DimenIds.dp64);
        startView.requestLayout();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public void setTarget(View view) {
        if (view == null) {
            targetView.setTag(null);
            // An empty rectangle leaves no cutout, so the whole screen is dimmed, and the target
            // shrinks to nothing.
            targetRect = new Rect(0, 0, 0, 0);
            targetView.getLayoutParams().width = 0;
            targetView.getLayoutParams().height = 0;
            targetView.requestLayout();
            postInvalidate();
            handView.setVisibility(INVISIBLE);
            handView.clearAnimation();
            return;
        }
        Rect rect = new Rect();
        // The rectangle is in the coordinates of the view's root and is used unchanged as margins
        // inside this frame, so the two line up only when the frame starts at the root's origin.
        view.getGlobalVisibleRect(rect);
        setTargetRect(rect);
    }

    public void setTargetOnClickListener(OnClickListener listener) {
        targetClickListener = listener;
    }

    public void setTargetRect(Rect rect) {
        // The caller's Rect object is kept, not copied.
        targetRect = rect;
        LayoutParams lp = (LayoutParams) targetView.getLayoutParams();
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        lp.width = targetRect.width();
        lp.height = targetRect.height();
        targetView.requestLayout();
        postInvalidate();

        updateHandPosition();

        handView.setVisibility(VISIBLE);
        handView.setAnimation(blinkAnimation);
        AnimationHelper.adjust(blinkAnimation);
        blinkAnimation.start();
    }

    public void setText(String text) {
        guideText.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch that reaches this frame, so touches outside the target
        // and start views go no further.
        return true;
    }

}
