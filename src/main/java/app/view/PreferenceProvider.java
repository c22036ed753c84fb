/*
 * Returns the module's Preferences after passing it through Checks.notNull.
 */
package app.view;

import factory.Checks;
import factory.Factory;
import preferences.Preferences;

public final class PreferenceProvider {
    public static Preferences provide(ViewModule module) {
        return Checks.notNull(module.getPreferences());
    }
}
