/*
 * Shows a ConfirmDialog with no title, a message and a single positive button.
 */
package b2;

import android.content.Context;
import android.view.View;

import app.ui.ConfirmDialog;

/**
 * The notice shown at start-up without a network: a message and one button.
 */
public class NoNetworkDialog extends ConfirmDialog {
    /**
     * Kept so setButtonListener can set the button again with the same text and a new listener.
     */
    public final String buttonText;

    public NoNetworkDialog(Context context, String message, String buttonText) {
        super(context, null, message);
        this.buttonText = buttonText;
        setPositiveButton(buttonText, null);
    }

    public void setButtonListener(View.OnClickListener listener) {
        setPositiveButton(buttonText, listener);
    }

    // A disabled button is dimmed
    public void setButtonEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
        positiveButton.setAlpha(enabled ? 1f : 0.4f);
    }
}
