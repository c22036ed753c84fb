package core;

/**
 * View settings that the app component holds.
 */
public class ViewSettings {
}
