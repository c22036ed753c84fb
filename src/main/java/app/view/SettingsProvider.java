/*
 * Returns the module's Settings, passed through Checks.notNull.
 */
package app.view;

import config.Settings;
import factory.Checks;
import factory.Factory;

public final class SettingsProvider {
    public static Settings provide(ViewModule module) {
        return Checks.notNull(module.getSettings());
    }
}
