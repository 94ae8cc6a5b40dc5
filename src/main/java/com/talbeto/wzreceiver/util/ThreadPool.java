/*
 * A process-wide singleton around a cached thread pool: execute reuses an idle thread or creates a
 * new one, so tasks run concurrently with no bound on thread count.
 */
package com.talbeto.wzreceiver.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One executor shared by the app's background jobs.
 */
public final class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    private ThreadPool() {
    }
}
