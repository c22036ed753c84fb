package app.work.cancel;

/**
 * Work runner that factories hand to cancellers and schedulers.
 */
public class Worker {
}
