package data;

/**
 * Network client that the app component holds.
 */
public class HttpClient {
}
