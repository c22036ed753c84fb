/*
 * Sets the window up in the constructor, before any subclass calls setContentView. This order
 * matters because requestWindowFeature must run before content is set. The window background comes
 * from AppContext.theme, so that theme must be set before any dialog is built.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import library.AppContext;

/**
 * Base of the app's dialogs: no title bar, the rounded dialog background of AppContext's theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(AppContext.theme.dialogBackground);
    }

    /**
     * Shows the dialog with the given window width in px (-1 fills the screen width).
     */
    public void show(int width) {
        super.show();
        // The height always wraps the content; only the width comes from the caller.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
