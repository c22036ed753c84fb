/*
 * Generic callback that takes nothing and returns one value of type R.
 */
package function;

/**
 * A function of no arguments.
 */
public interface ActionFunction<R> {
    R invoke();
}
