package logging;

/**
 * Event logger that the app component holds.
 */
public class EventLogger {
}
