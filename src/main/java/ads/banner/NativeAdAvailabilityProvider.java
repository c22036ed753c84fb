/*
 * Answers on demand whether an ad object is available for the banner container's context: invoke
 * looks one up through r81 and checks it with P().
 */
package ads.banner;

import com.monetization.ads.nativeads.view.pager.MultiBannerControlsContainer;
import com.yandex.mobile.ads.impl.r81;
import com.yandex.mobile.ads.impl.z61;

import function.ActionFunction;

import lambda.LambdaBase;

public final class NativeAdAvailabilityProvider extends LambdaBase implements ActionFunction<Boolean> {
    public final MultiBannerControlsContainer container;
    
    @Override
    public final Boolean invoke() {
        z61 ad = r81.c().a(this.container.getContext());
        // A null lookup gives false, and P() is only called on a non-null result, so true requires
        // both an object and P() being false.
        return ad != null && !ad.P();
    }
    
    public NativeAdAvailabilityProvider(MultiBannerControlsContainer multiBannerControlsContainer) {
        super(0);
        this.container = multiBannerControlsContainer;
    }
}
