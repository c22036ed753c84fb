/*
 * A lazily created singleton that holds a theme name; getThemedRes maps a resource id to its
 * themed twin by looking up the name, and falls back to the given id.
 */
package theme;

import library.AppContext;

/**
 * The current theme. A themed resource is named after the plain one with "_" and the theme's
 * name appended, e.g. link_guide_01_dark; a resource without a themed version is used as it is.
 */
public class ThemeManager {
    public static ThemeManager instance;
    public String theme;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * When theme is null the id comes back unchanged; otherwise the lookup uses the same type and
     * package, and getIdentifier returns 0 when the themed name is missing. The lookup reads
     * AppContext.context, so AppContext.init must have run before a theme is set.
     */
    public int getThemedRes(int res) {
        if (theme == null) {
            return res;
        }
        android.content.res.Resources r = AppContext.context.getResources();
        int themed = r.getIdentifier(r.getResourceEntryName(res) + "_" + theme, r.getResourceTypeName(res), r.getResourcePackageName(res));
        return themed != 0 ? themed : res;
    }
}
