/*
 * Adds the ad size to the base parameter map. It takes the map that sh0 builds for the context
 * and, when a.n() returns a SizeInfo, puts width from e(context) and height from a(context);
 * otherwise the map is returned as sh0 built it.
 */
package ads.mediation;

import android.content.Context;

import com.monetization.ads.base.SizeInfo;
import com.yandex.mobile.ads.impl.q2_2;
import com.yandex.mobile.ads.impl.sh0;

import java.util.HashMap;

public final class SizedParamsProvider extends sh0 {
    public SizedParamsProvider(q2_2 request) {
        super(request);
    }

    @Override
    public final HashMap a(Context context) {
        HashMap parameters = super.a(context);
        SizeInfo size = a.n();
        if (size != null) {
            parameters.put("width", size.e(context));
            parameters.put("height", size.a(context));
        }
        return parameters;
    }
}
