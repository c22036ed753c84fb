package app.work.cancel;

import tasks.TaskParams;

import core.Cancellable;

public final class NoOpCanceller {

    static {
        // Touches the factory so its no-op instance is initialized.
        CancellableFactory noOp = CancellableFactory.NO_OP;
    }

    /**
     * Creates a {@link Cancellable} whose cancel does nothing.
     */
    public static Cancellable newCanceller(TaskParams params, String workName, Request request) {
        // All three arguments are ignored, and each call returns a new instance.
        return new Cancellable() {
            @Override
            public void cancel() {
                // do nothing here
            }
        };
    }
}
