/*
 * Provides one lazily created GameModule whose game id is always the fixed string "link".
 */
package game.link;

import game.GameModule;

public class LinkGame extends GameModule {

    public static LinkGame instance = null;

    public LinkGame() {

    }

    public static LinkGame getInstance() {
        // Only the first call creates the object. Later calls return that same object unless the
        // public field has been reassigned.
        if (instance == null) {
            instance = new LinkGame();
        }
        return instance;
    }

    @Override
    public String getGameId() {
        return "link";
    }
}
