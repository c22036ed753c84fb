/*
 * Supplies MediationLoader instances for a context by asking the wrapped fh0 for loaders of that
 * class. MediationAdLoader builds it from the mediation data, SizedParamsProvider and the response
 * parser.
 */
package ads.mediation;

import android.content.Context;

import com.yandex.mobile.ads.impl.ah0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.yg0;

public final class MediationLoaderFactory implements ah0<MediationLoader> {
    public final fh0<MediationLoader> factory;

    public MediationLoaderFactory(fh0<MediationLoader> factory) {
        this.factory = factory;
    }

    @Override
    public final yg0<MediationLoader> a(Context context) {
        return factory.a(context, MediationLoader.class);
    }
}
