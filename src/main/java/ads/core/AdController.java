/*
 * Three public fields that callers set directly; each getter returns its field as stored, so it is
 * null until something assigns it.
 */
package ads.core;

import com.yandex.mobile.ads.impl.d4_2;
import com.yandex.mobile.ads.impl.q2_2;

/**
 * One ad slot: its request, its config and the view that shows it.
 */
public class AdController {
    public q2_2 adRequest;
    public d4_2 adConfig;
    public AdContainerView containerView;

    public q2_2 getAdRequest() {
        return adRequest;
    }

    public d4_2 getAdConfig() {
        return adConfig;
    }

    public AdContainerView getContainerView() {
        return containerView;
    }
}
