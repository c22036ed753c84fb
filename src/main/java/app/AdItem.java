/*
 * Stores both ints exactly as given, with no range or value check.
 */
package app;

/**
 * One ad slot: the ad type and the scene that asks for it.
 */
public class AdItem {
    public int type;
    public int scene;

    public AdItem(int type, int scene) {
        this.type = type;
        this.scene = scene;
    }
}
