package androidx.work.impl.background.systemalarm;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for WorkManager's internal CommandHandler, which no registry here serves: builds the
 * intents that carry one work id to the system alarm service.
 */
public class CommandHandler {
    public static final String SERVICE = CommandHandler.class.getPackage().getName() + ".SystemAlarmService";
    public static final String EXTRA_WORK_SPEC_ID = "work_spec_id";
    public static final String ACTION_DELAY_MET = "DELAY_MET";
    public static final String ACTION_SCHEDULE_WORK = "SCHEDULE_WORK";

    public static Intent b(Context context, String workSpecId) {
        return command(context, ACTION_DELAY_MET, workSpecId);
    }

    public static Intent f(Context context, String workSpecId) {
        return command(context, ACTION_SCHEDULE_WORK, workSpecId);
    }

    /**
     * The intent of Scheduler.schedule(String): the id goes to the service to be scheduled.
     */
    public static Intent g(Context context, String workSpecId) {
        return command(context, ACTION_SCHEDULE_WORK, workSpecId);
    }

    public static Intent command(Context context, String action, String workSpecId) {
        return new Intent(action).setClassName(context, SERVICE).putExtra(EXTRA_WORK_SPEC_ID, workSpecId);
    }
}
