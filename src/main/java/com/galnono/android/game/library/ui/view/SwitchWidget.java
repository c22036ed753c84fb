/*
 * Wraps a Switch with two labels for its on and off states, all found by id once the layout
 * inflates. A check change from the Switch's listener is first forwarded to the listener given to
 * setOnCheckedChangeListener, and then the labels are restyled. With no colours set, the inactive
 * label is dimmed to 0.6 alpha. Otherwise the active label takes onTextColor and the inactive one
 * offTextColor. setTexts, setChecked and setSwitchThumbResource use the views found in
 * onFinishInflate, so they must be called after inflation.
 */
package com.galnono.android.game.library.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import util.ColorUtil;

import library.DimenResources;
import library.IdResources;

public class SwitchWidget extends FrameLayout {
    public Switch switchView;
    public TextView onTextView;
    public TextView offTextView;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    // -1 means no colour set; the texts are then distinguished by alpha
    public int onTextColor = -1;
    public int offTextColor = -1;

    public SwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the colours; they take effect at the next check change or setChecked call.
     */
    public void setColors(int onColor, int offColor) {
        onTextColor = onColor;
        offTextColor = offColor;
    }

    public void setTexts(String onText, String offText) {
        onTextView.setText(onText);
        offTextView.setText(offText);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        switchView = findViewById(IdResources.v_switch);
        onTextView = findViewById(IdResources.tv_on_text);
        offTextView = findViewById(IdResources.tv_off_text);

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
                // Alpha is used only when both colours are unset; if just one is set, the other,
                // -1, is applied as a colour, which as ARGB is opaque white.
                if (offTextColor == -1 && onTextColor == -1) {
                    offTextView.setAlpha(isChecked ? 0.6f : 1);
                    onTextView.setAlpha(isChecked ? 1 : 0.6f);
                } else {
                    // The active label, off when unchecked and on when checked, gets onTextColor;
                    // the other label gets offTextColor.
                    offTextView.setTextColor(isChecked ? offTextColor : onTextColor);
                    onTextView.setTextColor(isChecked ? onTextColor : offTextColor);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
        // The styling is repeated here because the Switch calls its listener only when the state
        // actually changes, so setting the current state again would otherwise leave the labels
        // unstyled.
        if (offTextColor == -1 && onTextColor == -1) {
            offTextView.setAlpha(checked ? 0.6f : 1);
            onTextView.setAlpha(checked ? 1 : 0.6f);
        } else {
            offTextView.setTextColor(checked ? offTextColor : onTextColor);
            onTextView.setTextColor(checked ? onTextColor : offTextColor);
        }

    }

    @Override
    public void setContentDescription(CharSequence description) {
        // The description goes to the inner Switch, not to this frame. The layout's own attribute
        // comes before inflation, while there is no Switch yet, and stays on the frame.
        if (switchView == null) {
            super.setContentDescription(description);
            return;
        }
        switchView.setContentDescription(description);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setSwitchThumbResource(int resId) {
        Drawable drawable = ColorUtil.getDrawable(resId);
        // A nine-patch is drawn stretched into a square ARGB_8888 bitmap whose side is the
        // DimenResources.dp48 dimension, and that bitmap becomes the thumb. Any other drawable is
        // set by its resource id.
        if (drawable instanceof NinePatchDrawable) {
            // Render the nine-patch into a fixed-size bitmap for the thumb
            int w = ColorUtil.getDimensionPixelSize(DimenResources.dp48);
            Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            switchView.setThumbDrawable(bitmapDrawable);
        } else {
            switchView.setThumbResource(resId);
        }
    }

    public void setTextColor(int color) {
        // A colour of 0 is ignored, as is any call before inflation. Both labels get the same
        // colour, while onTextColor and offTextColor stay unchanged, so the next check change
        // restyles the labels.
        if (color != 0 && onTextView != null) {
            onTextView.setTextColor(color);
            offTextView.setTextColor(color);
        }
    }
}
