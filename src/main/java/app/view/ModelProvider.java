/*
 * Returns the module's CancellableFactory after passing it through Checks.notNull.
 */
package app.view;

import app.work.cancel.CancellableFactory;
import factory.Checks;
import factory.Factory;

public final class ModelProvider {
    public static CancellableFactory provide(ViewModule module) {
        return Checks.notNull(module.getCancellableFactory());
    }
}
