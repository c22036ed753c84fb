/*
 * Builds a ConfirmDialog whose message is the current diamond count and adds a vertical block with
 * the description and one line per way to earn. The positive slot holds the video-ad button, which
 * starts with no listener; setVideoButton supplies the listener and the reward amount.
 */
package b2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import app.ui.ConfirmDialog;
import app.link.StringIds2;
import util.ColorUtil;

/**
 * The diamond count, what diamonds are for, the ways to earn them, and the video button, which is
 * disabled while no ad is ready.
 */
public class DiamondDialog extends ConfirmDialog {

    /**
     * One way to earn diamonds and how many it gives, e.g. "First game" and "+10".
     */
    public static class Item {
        public String name;
        public String value;

        public Item(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public DiamondDialog(Context context, String title, String currentLabel, long diamonds, String desc, List<Item> items, boolean canShowAd) {
        // The message is the label, a colon and the count, e.g. "Diamonds: 120" for the label
        // "Diamonds" and 120.
        super(context, title, currentLabel + ": " + diamonds);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addText(content, desc);
        for (Item item : items) {
            // One line per item, name and value two spaces apart; an empty list leaves just the
            // description.
            addText(content, item.name + "  " + item.value);
        }
        // The description and the items go between the count and the buttons
        addContent(content);
        setPositiveButton(ColorUtil.getString(StringIds2.lib_view_ad), null);
        positiveButton.setEnabled(canShowAd);
    }

    public void setVideoButton(int diamonds, View.OnClickListener listener) {
        // Sets the positive button again, with the reward appended to the ad label (5 appends "
        // +5") and the listener to run on click.
        setPositiveButton(ColorUtil.getString(StringIds2.lib_view_ad) + " +" + diamonds, listener);
    }

    public void setButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setButtonTextColor(int color) {
        positiveButton.setTextColor(color);
    }
}
