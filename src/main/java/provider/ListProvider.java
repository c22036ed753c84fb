/*
 * A single-method supplier in which each get call returns a value of type T.
 */
package provider;

/**
 * Hands out a value on each get.
 */
public interface ListProvider<T> {
    T get();
}
