/*
 * Builds the preview cell of one background for the theme picker. The image uses the scale type at
 * the same position, and moving backgrounds get a play icon centred on top.
 */
package game.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Picker section of backgrounds; each item shows its preview, with a play badge when it moves.
 */
public class BackgroundSection extends ThemePickerDialog.Section {
    /**
     * Kept parallel to items: position i must hold the ImageView.ScaleType for item i, or the cast
     * in createItemView fails.
     */
    public List scaleTypes;

    public static class BackgroundItem extends ThemePickerDialog.ThemeItem {
        public int imageRes;
        public boolean playable;
        public int playIcon;
    }

    public void setScaleTypes(List scaleTypes) {
        this.scaleTypes = scaleTypes;
    }

    @Override
    public View createItemView(Context context, int position) {
        BackgroundItem item = (BackgroundItem) items.get(position);
        FrameLayout frame = new FrameLayout(context);
        ImageView preview = new ImageView(context);
        preview.setImageResource(item.imageRes);
        preview.setScaleType((ImageView.ScaleType) scaleTypes.get(position));
        frame.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (item.playable) {
            ImageView play = new ImageView(context);
            play.setImageResource(item.playIcon);
            // The badge is added after the preview, so it draws above it.
            frame.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return frame;
    }
}
