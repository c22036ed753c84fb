package preferences;

/**
 * Preferences that a view module gives.
 */
public class Preferences {
}
