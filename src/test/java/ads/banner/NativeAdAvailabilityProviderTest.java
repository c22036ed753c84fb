/*
 * Checks how NativeAdAvailabilityProvider answers as the ads map reached through r81.c() changes.
 * It answers false with nothing stored for the context, true once a z61 is put under the same
 * application context the container was built with, and false again after that object's p is set
 * to true.
 */
package ads.banner;

import android.content.Context;

import com.monetization.ads.nativeads.view.pager.MultiBannerControlsContainer;
import com.yandex.mobile.ads.impl.r81;
import com.yandex.mobile.ads.impl.z61;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeAdAvailabilityProviderTest {
    @Test
    public void availableWhileTheContextsAdIsPresentAndNotP() {
        Context context = RuntimeEnvironment.getApplication();
        NativeAdAvailabilityProvider provider = new NativeAdAvailabilityProvider(new MultiBannerControlsContainer(context));
        assertFalse(provider.invoke());

        z61 ad = new z61();
        r81.c().ads.put(context, ad);
        assertTrue(provider.invoke());

        ad.p = true;
        assertFalse(provider.invoke());
    }
}
