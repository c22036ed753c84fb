/*
 * Drives MediationAdLoader with a stub adapter, RecordingLoader, which counts load and destroy
 * calls and keeps the listener and object parameters it received. loaded builds a minimal
 * AdController with a request size, config and container view, names the stub class in
 * MediationData, and calls a(context, response) before returning the loader. The tests compare a
 * sized request with an unsized one.
 */
package ads.mediation;

import android.content.Context;

import ads.core.AdContainerView;
import ads.core.AdController;

import com.monetization.ads.base.AdResponse;
import com.monetization.ads.base.SizeInfo;
import com.monetization.ads.base.model.MediationData;
import com.yandex.mobile.ads.impl.d4_2;
import com.yandex.mobile.ads.impl.q2_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediationAdLoaderTest {
    public static class RecordingLoader extends MediationLoader {
        public int loads;
        public int destroys;
        public MediationListener listener;
        public Map<String, Object> params;

        @Override
        public void load(Context context, MediationListener listener, Map<String, Object> objectParams, Map<String, String> stringParams) {
            loads++;
            this.listener = listener;
            params = objectParams;
        }

        @Override
        public void destroy() {
            destroys++;
        }
    }

    public static MediationAdLoader loaded(SizeInfo size) {
        Context context = RuntimeEnvironment.getApplication();
        AdController controller = new AdController();
        controller.adRequest = new q2_2();
        controller.adRequest.size = size;
        controller.adConfig = new d4_2();
        controller.containerView = new AdContainerView(context);
        MediationData data = new MediationData();
        // getName gives the binary name, with '$' before the nested class, e.g.
        // ads.mediation.MediationAdLoaderTest$RecordingLoader; the test later finds an instance of
        // that class as adapter, so the name alone is enough to create it.
        data.adapterClassName = RecordingLoader.class.getName();
        MediationAdLoader adLoader = new MediationAdLoader(controller, new AdResponse<>(), data);
        adLoader.a(context, new AdResponse<>());
        return adLoader;
    }

    @Test
    public void loadsTheNamedLoaderOnceWithTheRequestSizeAndDestroysItThroughTheBridge() {
        MediationAdLoader adLoader = loaded(new SizeInfo(320, 50));
        RecordingLoader loader = (RecordingLoader) adLoader.loader.adapter;
        assertEquals(1, loader.loads);
        // assertSame requires the adapter to receive the loader's own callback object, not a
        // wrapper or a copy.
        assertSame(adLoader.callback, loader.listener);
        // With an Object argument this is assertEquals(Object, Object), so the values must be
        // boxed Integers 320 and 50; a Long or a String would fail.
        assertEquals(320, loader.params.get("width"));
        assertEquals(50, loader.params.get("height"));

        // After this one-argument call the stub's destroy count must be exactly 1.
        adLoader.a(RuntimeEnvironment.getApplication());
        assertEquals(1, loader.destroys);
    }

    @Test
    public void anUnsizedRequestLoadsWithoutWidthAndHeight() {
        RecordingLoader loader = (RecordingLoader) loaded(null).loader.adapter;
        assertEquals(1, loader.loads);
        // The keys must be absent altogether, not present with null values.
        assertFalse(loader.params.containsKey("width"));
        assertFalse(loader.params.containsKey("height"));
    }
}
