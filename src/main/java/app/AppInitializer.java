/*
 * Subclasses supply the four abstract settings. The concrete methods only keep the listener list
 * and otherwise return false or do nothing, so callers always take their no-ad path.
 */
package app;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import v1.AdListener;

/**
 * The ad list of a game: its ad slots and the calls that show them. No ad service is linked in,
 * so no ad loads: every ask whether an ad is ready answers no, every ask to show one answers
 * "not shown", and the listeners are kept but never called.
 */
public abstract class AppInitializer {
    /**
     * A plain ArrayList: a listener added twice is held twice, and each removeListener call takes
     * out one copy.
     */
    public final List<AdListener> listeners = new ArrayList<>();

    public abstract int getConfigDefaultsRes();

    public abstract List<AdItem> buildItems();

    public abstract boolean isAdEnabled();

    public abstract int getItemType();

    /**
     * Uses nothing from the activity, so the ready and show calls answer the same before and after
     * init.
     */
    public void init(Activity activity) {
    }

    public void addListener(AdListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    public boolean isReady(int type, int scene) {
        return false;
    }

    public boolean isAvailable(int[] types, int scene) {
        return false;
    }

    public boolean canShow(int[] types, int scene) {
        return false;
    }

    public boolean hasRewardedAd(int type, int scene) {
        return false;
    }

    public void preload(int type, int scene) {
    }

    public boolean show(int[] types, int scene) {
        return false;
    }

    public boolean tryShow(int[] types, int scene) {
        return false;
    }

    public boolean showCached(int type, int scene) {
        return false;
    }

    public boolean showInterstitial(int[] types, int scene) {
        return false;
    }

    public boolean showInContainer(FrameLayout container, int type, int scene) {
        return false;
    }

    public boolean showNativeAd(FrameLayout container, int[] blackList, int scene) {
        return false;
    }

    public boolean showRewardedAd(Activity activity, int type, int scene) {
        return false;
    }

    /**
     * Returns false without running the callback, so a caller waiting on it must carry on by
     * itself when false comes back.
     */
    public boolean showWithCallback(Runnable callback, int[] types, int scene) {
        return false;
    }

    public void onRateClicked() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
