/*
 * A plain FrameLayout built from a context alone, adding no behaviour of its own.
 */
package ads.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view group that an ad is shown in.
 */
public class AdContainerView extends FrameLayout {
    public AdContainerView(Context context) {
        super(context);
    }
}
