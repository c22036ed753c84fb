/*
 * Supplies the ViewModule's ViewStateListener. get calls provideViewStateListener, which asks the
 * module afresh each time and passes the result through Checks.notNull.
 */
package app.view;

import factory.Checks;
import factory.Factory;

public final class ViewStateProvider implements Factory<ViewStateListener> {
    public final ViewModule module;

    public ViewStateProvider(ViewModule module) {
        this.module = module;
    }

    public static ViewStateProvider create(ViewModule module) {
        return new ViewStateProvider(module);
    }

    /**
     * Static form for callers without a provider instance.
     */
    public static ViewStateListener provideViewStateListener(ViewModule module) {
        return Checks.notNull(module.getViewStateListener());
    }

    @Override
    public ViewStateListener get() {
        return provideViewStateListener(module);
    }
}
