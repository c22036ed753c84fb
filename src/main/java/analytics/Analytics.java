package analytics;

/**
 * Analytics that a view module gives.
 */
public class Analytics {
}
