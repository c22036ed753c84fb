/*
 * Abstract adapter contract that MediationBridge calls into: load takes a context, a listener, and
 * object and string parameter maps, and destroy is its other call. MediationListener declares no
 * methods.
 */
package ads.mediation;

import android.content.Context;

import ads.adapter.BaseMediationAdapter;

import java.util.Map;

public abstract class MediationLoader extends BaseMediationAdapter {
    public abstract void load(Context context,
                              MediationListener listener,
                              Map<String, Object> objectParams,
                              Map<String, String> stringParams);

    public abstract void destroy();

    public static interface MediationListener {}
}
