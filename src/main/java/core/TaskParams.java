/*
 * Holds the Context that action handlers read through getContext.
 */
package core;

import android.content.Context;

/**
 * What an action handler works in.
 */
public class TaskParams {
    public Context context;

    public Context getContext() {
        return context;
    }
}
