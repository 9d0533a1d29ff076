/*
 * Lazily creates one process-wide thread pool and runs submitted Runnables on it; getInstance is
 * synchronized so concurrent first calls still build a single instance.
 */
package com.talvitor.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundRunner {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 10;

    private static volatile BackgroundRunner backgroundRunner;
    private ThreadPoolExecutor executor;


    private BackgroundRunner() {
        // With an unbounded LinkedBlockingQueue, tasks beyond the five core threads wait in the
        // queue instead of starting new threads, so MAX_POOL_SIZE and the 20-second keep-alive do
        // not come into play.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE
                , 20, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }


    public static synchronized BackgroundRunner getInstance() {
        if (backgroundRunner == null) {
            backgroundRunner = new BackgroundRunner();
        }
        return backgroundRunner;
    }

    public void executeOnWorkerThread(Runnable runnable) {
        executor.execute(runnable);
    }

}
