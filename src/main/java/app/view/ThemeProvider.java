package app.view;

/**
 * Theme source that the app component holds.
 */
public class ThemeProvider {
}
