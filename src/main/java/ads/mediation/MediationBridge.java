/*
 * Adapts generic adapter calls to MediationLoader. Each a overload casts the adapter to
 * MediationLoader: one calls destroy, the other calls load with the listener and both parameter
 * maps. Passing any other adapter type throws ClassCastException.
 */
package ads.mediation;

import android.content.Context;

import ads.adapter.BaseMediationAdapter;

import com.yandex.mobile.ads.impl.eh0;

import java.util.Map;

public final class MediationBridge implements eh0<MediationLoader, MediationLoader.MediationListener> {
    @Override
    public final void a(BaseMediationAdapter adLoader) {
        MediationLoader mediationLoader = (MediationLoader)adLoader;
        mediationLoader.destroy();
    }

    @Override
    public final void a(Context context, BaseMediationAdapter adLoader, Object listener, Map objectParams, Map stringParams) {
        MediationLoader mediationLoader = (MediationLoader)adLoader;
        mediationLoader.load(context, (MediationLoader.MediationListener) listener, objectParams, stringParams);
    }
}
