/*
 * Checks which log tag FailureCallback writes to. Plain errors go under the owner's tag with the
 * owner in the message; errors given a message go under the reporter tag.
 */
package util.callback;

import config.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FailureCallbackTest {
    public static ShadowLog.LogItem lastLog(String tag) {
        // Returns the newest entry logged under the tag; with no entry for the tag, get(-1)
        // throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1);
    }

    @Test
    public void errorsAreLoggedThroughTheOwnersConfigOrTheReporter() {
        GameConfig owner = new GameConfig();
        FailureCallback callback = new FailureCallback(owner);
        Exception error = new IllegalStateException("boom");

        callback.onError(error);
        ShadowLog.LogItem log = lastLog("GameConfig");
        assertSame(error, log.throwable);
        // The message contains owner.toString(), so the log line names the object the error came
        // from.
        assertTrue(log.msg.contains(owner.toString()));

        callback.onErrorWithMessage(error, "while loading");
        log = lastLog("ErrorReporter");
        assertSame(error, log.throwable);
        assertTrue(log.msg.contains("while loading"));
    }
}
