/*
 * Every check reads GameSettings on each call, and all three keys default to true. So on a fresh
 * install, more games is on and both the icon and the dot show.
 */
package app.store;

import app.settings.GameSettings;

/**
 * The more-games entry and its badge, stored in GameSettings. The toolbar game icon shows until
 * it is first used (clearBadge); then the settings button carries the badge dot instead, until
 * the dot is turned off.
 */
public class StoreConfig {
    public static final String KEY_MORE_GAMES = "KEY_MORE_GAMES";
    public static final String KEY_GAME_ICON = "KEY_GAME_ICON";
    public static final String KEY_BADGE_DOT = "KEY_BADGE_DOT";

    public static boolean isMoreGamesEnabled() {
        return GameSettings.getInstance().getBoolean(KEY_MORE_GAMES, true);
    }

    public static boolean isBadgeAvailable() {
        // Turning more games off hides the icon whatever KEY_GAME_ICON holds.
        return isMoreGamesEnabled() && GameSettings.getInstance().getBoolean(KEY_GAME_ICON, true);
    }

    public static void clearBadge() {
        // Writes only KEY_GAME_ICON, so turning more games off and on again does not bring the
        // icon back.
        GameSettings.getInstance().putBoolean(KEY_GAME_ICON, false);
    }

    public static boolean isBadgeDot() {
        return GameSettings.getInstance().getBoolean(KEY_BADGE_DOT, true);
    }

    public static void setBadgeVisible(boolean visible) {
        GameSettings.getInstance().putBoolean(KEY_BADGE_DOT, visible);
    }

    /**
     * The settings menu lists the more-games entry, so its button may carry the badge.
     */
    public static boolean isSettingsBadge() {
        return isMoreGamesEnabled();
    }
}
