package tracking;

/**
 * Event tracker that the app component holds.
 */
public class Tracker {
}
