/*
 * Pairs a Handler on the main looper with a weak reference to the ad container, so the holder does
 * not keep the container view alive.
 */
package ads.mediation;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import ads.core.AdContainerView;

import java.lang.ref.WeakReference;

public final class AdViewHolder {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final WeakReference<ViewGroup> containerRef;

    public AdViewHolder(AdContainerView container) {
        containerRef = new WeakReference(container);
    }
}
