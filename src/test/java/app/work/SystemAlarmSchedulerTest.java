/*
 * Checks that schedule starts one service per WorkSpec, in argument order, each with the spec's id
 * as the CommandHandler work-id extra; ShadowApplication queues started services, so reading them
 * one by one checks both count and order.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import androidx.work.impl.background.systemalarm.CommandHandler;

import model.WorkSpec;

@RunWith(RobolectricTestRunner.class)
public class SystemAlarmSchedulerTest {

    @Test
    public void scheduleStartsOneServiceIntentPerSpec() {
        Application app = RuntimeEnvironment.getApplication();
        new SystemAlarmScheduler(app).schedule(new WorkSpec("a", null), new WorkSpec("b", null));
        ShadowApplication shadow = shadowOf(app);
        assertEquals("a", shadow.getNextStartedService().getStringExtra(CommandHandler.EXTRA_WORK_SPEC_ID));
        assertEquals("b", shadow.getNextStartedService().getStringExtra(CommandHandler.EXTRA_WORK_SPEC_ID));
        // A third read returning null shows no extra service was started.
        assertNull(shadow.getNextStartedService());
    }
}
