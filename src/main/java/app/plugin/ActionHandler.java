/*
 * Declares the abstract methods a BaseComponent subclass must supply: attach to an Activity,
 * handle a request with an empty Callback type and two parameter maps, and release.
 */
package app.plugin;

import android.app.Activity;
import android.content.Context;

import component.BaseComponent;

import java.util.Map;

public abstract class ActionHandler extends BaseComponent {

    public interface Callback {
    }

    public abstract void attach(Activity act);

    public abstract void handle(Context context, final Callback callback, Map<String, Object> params, Map<String, String> paramStrs);

    public abstract void release();

}
