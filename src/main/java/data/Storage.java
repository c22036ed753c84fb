package data;

/**
 * Local storage that the app component holds.
 */
public class Storage {
}
