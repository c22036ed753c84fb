/*
 * Creates one WorkDatabase from the application context rather than the caller's context, and
 * exposes it both as a public field and through getDatabase.
 */
package workimpl;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

/**
 * Entry to the work alarm parts: holds their database.
 */
public class WorkController {
    public final WorkDatabase database;

    public WorkController(Context context) {
        database = new WorkDatabase(context.getApplicationContext());
    }

    public WorkDatabase getDatabase() {
        return database;
    }
}
