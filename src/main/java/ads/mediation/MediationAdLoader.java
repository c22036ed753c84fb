/*
 * Wires one mediation load for an ad response. The constructor takes the request and config from
 * the controller, builds a size-aware parameter provider, a response parser and a loader factory
 * around them, and combines these into one zg0 loader. A listener built over that same loader is
 * kept as callback. Both a methods only forward to the loader; the overload that takes an ad
 * response ignores it and passes the stored callback instead.
 */
package ads.mediation;

import android.content.Context;

import ads.core.AdController;

import com.monetization.ads.base.AdResponse;
import com.monetization.ads.base.model.MediationData;
import com.yandex.mobile.ads.impl.d4_2;
import com.yandex.mobile.ads.impl.de;
import com.yandex.mobile.ads.impl.dw0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.mh0;
import com.yandex.mobile.ads.impl.q2_2;
import com.yandex.mobile.ads.impl.zg0;

public final class MediationAdLoader implements de {
    public final zg0<MediationLoader, MediationLoader.MediationListener> loader;

    public final MediationLoader.MediationListener callback;

    public MediationAdLoader(AdController adController,
                             AdResponse<String> adResponse,
                             MediationData data) {
        q2_2 adRequest = adController.getAdRequest();

        SizedParamsProvider provider = new SizedParamsProvider(adRequest);
        // The same parser instance goes to both fh0 and zg0 below.
        mh0 responseParser = new mh0(adRequest, adResponse);
        fh0 <MediationLoader> factoryProvider = new fh0(data.c(), provider, responseParser);
        MediationLoaderFactory factory = new MediationLoaderFactory(factoryProvider);
        d4_2 adConfig = adController.getAdConfig();
        dw0 dataSource = new dw0(adController, data, adConfig);
        loader = new zg0(adRequest, adConfig, new MediationBridge(), responseParser, factory, dataSource);
        AdViewHolder adViewHolder = new AdViewHolder(adController.getContainerView());
        // The listener receives the same loader instance that the a methods call, plus a holder
        // around the controller's container view.
        callback = new AdListenerImpl(adController, loader, adViewHolder);
    }

    @Override
    public final void a(Context context) {
        loader.a(context);
    }

    @Override
    public final void a(Context context, AdResponse<String> adResponse) {
        loader.a(context, callback);
    }
}
