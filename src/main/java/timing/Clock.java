package timing;

/**
 * Time source that a caller hands to the work constraint parts.
 */
public interface Clock {
}
