/*
 * Callbacks for the events of one ad: load, start, completion, click, reward, dismissal and
 * failure, each given the same type and scene ints.
 */
package v1;

/**
 * Ad events, each with the ad type and its scene.
 */
public interface AdListener {
    void onAdStarted(int type, int scene);

    void onAdCompleted(int type, int scene);

    void onAdClicked(int type, int scene);

    void onAdLoaded(int type, int scene);

    void onRewarded(int type, int scene);

    void onAdDismissed(int type, int scene);

    void onAdFailed(int type, int scene);
}
