/*
 * Scheduler that hands work to a service by intent. Each WorkSpec, or a bare work spec id, is
 * turned into an intent by CommandHandler and started with startService on the application
 * context.
 */
package app.work;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.CommandHandler;

import work.Logger;

import workimpl.Scheduler;

import model.WorkSpec;

public class SystemAlarmScheduler implements Scheduler {
    public static final String TAG = Logger.tagWithPrefix("SystemAlarmScheduler");

    public final Context context;

    public SystemAlarmScheduler(Context context) {
        // Keeps the application context so that the scheduler does not hold on to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }

    public final void scheduleWorkSpec(WorkSpec workSpec) {
        Logger.get().debug(TAG, String.format("Scheduling work with workSpecId %s", new Object[]{workSpec.id}));
        Intent intent = CommandHandler.f(context, workSpec.id);
        context.startService(intent);
    }

    @Override
    public boolean canSchedule() {
        return true;
    }

    @Override
    public void schedule(WorkSpec... workSpecs) {
        // Each spec is sent as its own intent, in argument order; an empty call sends nothing.
        for (WorkSpec workSpec : workSpecs) {
            scheduleWorkSpec(workSpec);
        }
    }

    @Override
    public void schedule(String workSpecId) {
        // The id goes to the same service through CommandHandler.g.
        Intent intent = CommandHandler.g(context, workSpecId);
        context.startService(intent);
    }
}
