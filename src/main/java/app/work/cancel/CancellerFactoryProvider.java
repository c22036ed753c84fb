/*
 * Builds a Result from a Worker and a handler provider. Instances can be made through the
 * constructor or the static create, and the static newInstance builds a Result directly when the
 * Worker is already at hand.
 */
package app.work.cancel;

import factory.Factory;

import provider.ListProvider;

import tasks.TaskHandler;

public final class CancellerFactoryProvider implements Factory<Result> {
    public final ListProvider<Worker> workerProvider;
    public final ListProvider<TaskHandler> handlerProvider;

    public CancellerFactoryProvider(ListProvider<Worker> workerProvider, ListProvider<TaskHandler> handlerProvider) {
        this.workerProvider = workerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static CancellerFactoryProvider create(
            ListProvider<Worker> workerProvider, ListProvider<TaskHandler> handlerProvider) {
        return new CancellerFactoryProvider(workerProvider, handlerProvider);
    }

    public static Result newInstance(Worker worker, ListProvider<TaskHandler> handlerProvider) {
        return new Result(worker, handlerProvider);
    }

    @Override
    public Result get() {
        // Each call gets a Worker from workerProvider, but handlerProvider is passed on as it is,
        // without calling it, so Result receives the provider rather than a TaskHandler list.
        return newInstance(workerProvider.get(), handlerProvider);
    }
}
