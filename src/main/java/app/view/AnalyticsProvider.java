/*
 * Supplies Analytics from a ViewModule. get asks the module on every call through
 * provideAnalytics, which passes module.getAnalytics() through Checks.notNull.
 */
package app.view;

import analytics.Analytics;
import factory.Checks;
import factory.Factory;

public final class AnalyticsProvider implements Factory<Analytics> {
    public final ViewModule module;

    public AnalyticsProvider(ViewModule module) {
        this.module = module;
    }

    public static AnalyticsProvider create(ViewModule module) {
        return new AnalyticsProvider(module);
    }

    /**
     * Static form, usable without a provider instance.
     */
    public static Analytics provideAnalytics(ViewModule module) {
        return Checks.notNull(module.getAnalytics());
    }

    @Override
    public Analytics get() {
        return provideAnalytics(this.module);
    }
}
