/*
 * Supplies Worker objects to the scheduling code, with the same shape as the cancel package's
 * WorkerFactory: Holder keeps one factory and is initialized on first use, while create() and
 * get() return a new Worker each call.
 */
package app.work.scheduling;

import app.work.cancel.Worker;
import factory.Factory;

public final class WorkerFactory implements Factory<Worker> {

    public static final class Holder {
        public static final WorkerFactory INSTANCE = new WorkerFactory();

        public static WorkerFactory getInstance() {
            return INSTANCE;
        }
    }

    public static WorkerFactory getInstance() {
        return Holder.getInstance();
    }

    public static Worker create() {
        return new Worker();
    }

    @Override
    public Worker get() {
        return create();
    }
}
