/*
 * Plain constants with no fields or behaviour; their ordinals follow the declared order.
 */
package work;

/**
 * The kind of network that a piece of work waits for.
 */
public enum NetworkType {
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED,
    TEMPORARILY_UNMETERED
}
