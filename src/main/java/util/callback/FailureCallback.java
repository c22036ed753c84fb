/*
 * Passes errors on: plain errors go to GameConfig.handleError with the owning config, while errors
 * with a message go to ErrorReporter.reportWithMessage with this callback.
 */
package util.callback;

import config.GameConfig;
import errors.ErrorListener;
import errors.ErrorReporter;

public final class FailureCallback implements ErrorListener {
    public final GameConfig owner;
    
    @Override
    public final void onError(Exception exc) {
        GameConfig.handleError(this.owner, exc);
    }
    
    @Override
    public void onErrorWithMessage(Exception exc, String message) {
        // Unlike onError, this path passes the callback itself rather than owner.
        ErrorReporter.reportWithMessage(this, exc, message);
    }
    
    public FailureCallback(GameConfig gameConfig) {
        this.owner = gameConfig;
    }
}
