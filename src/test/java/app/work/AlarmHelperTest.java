/*
 * Runs AlarmHelper against Robolectric's shadow AlarmManager and a WorkController database to
 * check that alarm ids are stored per work id and reused. Scheduling the same work twice must
 * leave one RTC_WAKEUP alarm at the later time under the same stored id; a second work gets its
 * own id and alarm; cancelling removes both alarms and the stored id.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import androidx.work.impl.background.systemalarm.CommandHandler;

import workimpl.WorkController;
import workmodel.SystemIdDao;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {

    @Test
    public void reschedulingKeepsOneAlarmAndCancelRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        WorkController work = new WorkController(app);
        SystemIdDao ids = work.getDatabase().y();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        AlarmHelper.scheduleAlarm(app, work, "w", 1000L);
        int systemId = ids.find("w").systemId;
        AlarmHelper.scheduleAlarm(app, work, "w", 5000L);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
        assertEquals(5000L, scheduled.get(0).triggerAtTime);
        // The alarm's PendingIntent carries the work id as an extra, read back through the
        // shadow's saved intent.
        assertEquals("w", shadowOf(scheduled.get(0).operation).getSavedIntent()
                .getStringExtra(CommandHandler.EXTRA_WORK_SPEC_ID));
        // The reschedule kept the first id, and only one alarm exists, so the second alarm
        // replaced the first instead of being added beside it.
        assertEquals(systemId, ids.find("w").systemId);

        // Another work gets a new id and an alarm of its own.
        AlarmHelper.scheduleAlarm(app, work, "v", 2000L);
        assertNotEquals(systemId, ids.find("v").systemId);
        assertEquals(2, alarms.getScheduledAlarms().size());

        AlarmHelper.cancelWorkAlarm(app, work, "w");
        AlarmHelper.cancelWorkAlarm(app, work, "v");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(ids.find("w"));
    }
}
