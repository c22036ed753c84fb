/*
 * Start-up hook whose single step loads the shared GameConfig instance, so later reads get the
 * loaded values.
 */
package startup;

import android.app.Application;

import config.GameConfig;

/**
 * Start-up code run from App.initialize once the library context is set.
 */
public class AppInitializer {

    /**
     * Loads the config defaults so that every screen reads its values from the start.
     */
    public static void init(Application app) {
        GameConfig.getInstance().load();
    }
}
