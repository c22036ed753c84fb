package core;

/**
 * Makes the actions that the app component holds.
 */
public class ActionFactory {
}
