/*
 * Uses the lib_version string as the title and the given info as the message, so a null info hides
 * the message. showInfo shows it at the default width.
 */
package app.ui;

import android.content.Context;

import app.link.StringIds2;
import util.ColorUtil;

/**
 * Shows the version title with the given build information.
 */
public class InfoDialog extends ConfirmDialog {

    public InfoDialog(Context context, String info) {
        super(context, ColorUtil.getString(StringIds2.lib_version), info);
    }

    public void showInfo() {
        show();
    }
}
