/*
 * Guards provider results: notNull passes a value through unchanged and throws
 * NullPointerException on null.
 */
package factory;

public final class Checks {
    /**
     * Returns the value, or throws when a module gives null.
     */
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable provider method");
        }
        return value;
    }
}
