package app.work.cancel;

/**
 * A work request that a canceller is made for.
 */
public class Request {
}
