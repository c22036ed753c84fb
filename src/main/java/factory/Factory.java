package factory;

import provider.ListProvider;

/**
 * A provider that builds its value from other providers on each get.
 */
public interface Factory<T> extends ListProvider<T> {
}
