/*
 * Sets and cancels exact wake-up alarms for work specs, keeping a stored alarm id for each work
 * spec id in the work database. scheduleAlarm either reuses a stored id, cancelling the old
 * pending intent first, or creates and stores a new id before setting the alarm. cancelWorkAlarm
 * cancels the alarm and then deletes the stored id. Both pending-intent paths build the same
 * service intent for the work spec id and use the alarm id as the request code, so a cancel
 * matches what setAlarm created.
 */
package app.work;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;

import work.Logger;

import workimpl.WorkController;

import workmodel.SystemIdDao;
import workmodel.SystemIdEntry;

import workutil.AlarmIdGenerator;

public class AlarmHelper {
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    public static void cancelWorkAlarm(Context context, WorkController workManager, String workSpecId) {
        SystemIdDao systemIdInfoDao = workManager.getDatabase().y();
        SystemIdEntry systemIdInfo = systemIdInfoDao.find(workSpecId);
        // Without a stored id the method does nothing.
        if (systemIdInfo != null) {
            cancelExistingAlarm(context, workSpecId, systemIdInfo.systemId);
            Logger.get().debug(TAG, String.format("Removing SystemIdInfo for workSpecId (%s)", new Object[]{workSpecId}));
            systemIdInfoDao.delete(workSpecId);
        }
    }

    public static void cancelExistingAlarm(Context context, String workSpecId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE makes getService return null, rather than create a pending intent, when
        // none matches, so a missing alarm is simply skipped. FLAG_IMMUTABLE is added only from
        // API 23, where it exists.
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId,
                CommandHandler.b(context, workSpecId),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", new Object[]{workSpecId, alarmId}));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleAlarm(Context context, WorkController workManager, String workSpecId, long triggerAtMillis) {
        int alarmId;
        WorkDatabase workDatabase = workManager.getDatabase();
        SystemIdDao systemIdInfoDao = workDatabase.y();
        SystemIdEntry systemIdInfo = systemIdInfoDao.find(workSpecId);
        if (systemIdInfo != null) {
            alarmId = systemIdInfo.systemId;
            // Cancelling first under the same id drops any alarm still pending before the new time
            // is set.
            cancelExistingAlarm(context, workSpecId, alarmId);
            setAlarm(context, workSpecId, alarmId, triggerAtMillis);
            return;
        }
        // New ids come from AlarmIdGenerator and are stored before the alarm is set, so a later
        // cancel can find them.
        alarmId = new AlarmIdGenerator(workDatabase).nextId();
        systemIdInfoDao.insert(new SystemIdEntry(workSpecId, alarmId));
        setAlarm(context, workSpecId, alarmId, triggerAtMillis);
    }

    public static void setAlarm(Context context, String workSpecId, int alarmId, long triggerAtMillis) {
        int flags;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its extras
            // instead of creating a second one.
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, CommandHandler.b(context, workSpecId), flags);
        if (alarmManager != null) {
            // triggerAtMillis is wall-clock time and the alarm wakes the device. Without an alarm
            // service nothing is scheduled, though the id mapping stays stored.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

}
