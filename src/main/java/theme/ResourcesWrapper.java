/*
 * An identity wrapper: wrap returns the same Resources object it is given and adds nothing.
 */
package theme;

import android.content.res.Resources;

/**
 * The app's resources as the theme serves them. Themed resources are picked by id through
 * ThemeManager.getThemedRes, so the resources themselves pass through unchanged.
 */
public class ResourcesWrapper {

    public static Resources wrap(Resources resources) {
        return resources;
    }
}
