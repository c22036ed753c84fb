package tasks;

/**
 * Parameters of a task that a canceller is made for.
 */
public class TaskParams {
}
