/*
 * Each nextId call reads the counter stored under KEY_NEXT_ID in the database's preferences,
 * writes it back plus one, and returns the value it read.
 */
package workutil;

import androidx.work.impl.WorkDatabase;

/**
 * Hands out alarm ids, storing the next one in the work database so that no id repeats.
 */
public class AlarmIdGenerator {
    public static final String KEY_NEXT_ID = "next_alarm_id";

    public final WorkDatabase database;

    public AlarmIdGenerator(WorkDatabase database) {
        this.database = database;
    }

    public int nextId() {
        // The lock is on the class object rather than on this, so concurrent nextId calls cannot
        // interleave their read and write, even through different generators.
        synchronized (AlarmIdGenerator.class) {
            // On an empty store the first call returns 0, then 1, 2 and so on; past
            // Integer.MAX_VALUE the stored value wraps to Integer.MIN_VALUE.
            int id = database.preferences.getInt(KEY_NEXT_ID, 0);
            database.preferences.edit().putInt(KEY_NEXT_ID, id + 1).apply();
            return id;
        }
    }
}
