/*
 * Static pass-through to LayoutInflater.from for the given context.
 */
package inflater;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * The layout inflater of a context.
 */
public class ViewInflater {

    public static LayoutInflater from(Context context) {
        return LayoutInflater.from(context);
    }
}
