/*
 * Callback pair for errors, one form carrying an extra message.
 */
package errors;

/**
 * Told of errors, with or without a message.
 */
public interface ErrorListener {
    void onError(Exception exc);

    void onErrorWithMessage(Exception exc, String message);
}
