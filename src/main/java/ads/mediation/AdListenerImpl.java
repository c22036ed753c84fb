/*
 * Holds what a mediation listener needs: the zg0 loader it is paired with, an AdViewHolder, an e60
 * built over that same loader, and the controller through a WeakReference, so this listener does
 * not keep the controller alive.
 */
package ads.mediation;

import ads.core.AdController;

import com.yandex.mobile.ads.impl.e60;
import com.yandex.mobile.ads.impl.zg0;

import java.lang.ref.WeakReference;

public final class AdListenerImpl implements MediationLoader.MediationListener {
    public final e60 bridge;
    public final WeakReference<AdController> controllerRef;

    public final zg0<MediationLoader, MediationLoader.MediationListener> loader;

    public final AdViewHolder viewHolder;

    public AdListenerImpl(AdController controller,
                          zg0<MediationLoader, MediationLoader.MediationListener> loader,
                          AdViewHolder viewHolder) {
        this.loader = loader;
        this.viewHolder = viewHolder;
        controllerRef = new WeakReference<>(controller);
        bridge = new e60(loader);
    }
}
