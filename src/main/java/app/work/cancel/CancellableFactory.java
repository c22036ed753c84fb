/*
 * Creates Cancellables per task; NO_OP delegates to NoOpCanceller.newCanceller, whose cancel does
 * nothing.
 */
package app.work.cancel;

import tasks.TaskParams;

import core.Cancellable;

public interface CancellableFactory {
    Cancellable create(TaskParams params, String name, Request request);

    /**
     * 不具备任务cancel能力的cancellable实现
     */
    CancellableFactory NO_OP = NoOpCanceller::newCanceller;
}
