/*
 * Pairs a Worker with the provider of TaskHandler lists; both final fields are set once in the
 * constructor.
 */
package app.work.cancel;

import provider.ListProvider;

import tasks.TaskHandler;

/**
 * A canceller's parts: its worker and the provider of its task handler.
 */
public final class Result {
    public final Worker worker;
    public final ListProvider<TaskHandler> handlerProvider;

    public Result(Worker worker, ListProvider<TaskHandler> handlerProvider) {
        this.worker = worker;
        this.handlerProvider = handlerProvider;
    }
}
