package tasks;

/**
 * Runs tasks; the canceller result resolves it through its provider.
 */
public class TaskHandler {
}
