package androidx.work.impl;

import android.content.Context;
import android.content.SharedPreferences;

import workmodel.SystemIdDao;
import workmodel.SystemIdEntry;

/**
 * Stands in for WorkManager's internal WorkDatabase, which no registry here serves: keeps the
 * stored work values in SharedPreferences, and y() gives the table of system ids.
 */
public class WorkDatabase {
    public static final String SYSTEM_ID_PREFIX = "system_id:";

    public final SharedPreferences preferences;

    public WorkDatabase(Context context) {
        // Values are kept in a private SharedPreferences file here, unlike WorkManager, whose
        // WorkDatabase is a Room database over SQLite.
        preferences = context.getSharedPreferences("work_database", Context.MODE_PRIVATE);
    }

    public SystemIdDao y() {
        return new SystemIdDao() {
            @Override
            public SystemIdEntry find(String workSpecId) {
                String key = SYSTEM_ID_PREFIX + workSpecId;
                // A work id without a stored entry has no system id.
                return preferences.contains(key) ? new SystemIdEntry(workSpecId, preferences.getInt(key, 0)) : null;
            }

            @Override
            public void insert(SystemIdEntry entry) {
                preferences.edit().putInt(SYSTEM_ID_PREFIX + entry.workSpecId, entry.systemId).apply();
            }

            @Override
            public void delete(String workSpecId) {
                preferences.edit().remove(SYSTEM_ID_PREFIX + workSpecId).apply();
            }
        };
    }
}
