package app.work.cancel;

import factory.Factory;

import provider.ListProvider;

import tasks.TaskHandler;

public final class CancellerFactoryProvider implements Factory<Result> {
    public final ListProvider<Worker> factoryProvider;
    public final ListProvider<TaskHandler> handlerProvider;

    public CancellerFactoryProvider(ListProvider<Worker> factoryProvider, ListProvider<TaskHandler> handlerProvider) {
        this.factoryProvider = factoryProvider;
        this.handlerProvider = handlerProvider;
    }

    public static CancellerFactoryProvider create(
            ListProvider<Worker> factoryProvider, ListProvider<TaskHandler> handlerProvider) {
        return new CancellerFactoryProvider(factoryProvider, handlerProvider);
    }

    /**
     * Result receives the handler provider itself, not a resolved handler, so resolving handlers
     * is left to Result.
     */
    public static Result newInstance(Worker factory, ListProvider<TaskHandler> handlerProvider) {
        return new Result(factory, handlerProvider);
    }

    @Override
    public Result get() {
        // Only the Worker is resolved here, and with WorkerFactory each get() yields a new Worker.
        return newInstance(factoryProvider.get(), handlerProvider);
    }
}
