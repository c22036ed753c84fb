/*
 * Both static methods take the listener together with the ad type and scene, and change no state.
 */
package v1;

/**
 * What an AdListener does by default on a reward or a dismissal: nothing.
 */
public class AdListenerDefaults {

    public static void handleRewarded(AdListener listener, int type, int scene) {
    }

    public static void handleDismissed(AdListener listener, int type, int scene) {
    }
}
