package com.soldaro.goodcleaner.device.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Process-wide single fixed thread pool for background work.
 */
public class ExecutorController {

    private ExecutorService executor;
    private static ExecutorController instance;
    private static int poolSize;

    static {
        // Leaves two cores free but keeps at least one thread. For example, 8 cores gives 6
        // threads and 2 cores gives 1.
        poolSize = Runtime.getRuntime().availableProcessors();
        poolSize = Math.max(poolSize-2, 1);
    }

    /**
     * Synchronized so concurrent first calls cannot create two pools.
     */
    public static synchronized ExecutorController getInstance() {
        if (instance == null) {
            instance = new ExecutorController();
        }
        return instance;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    private ExecutorController() {
       // Priority 2 is below Thread.NORM_PRIORITY (5) on the 1–10 scale.
       executor = Executors.newFixedThreadPool(poolSize, new ProcessPriorityThreadFactory(2));
    }

    private final static class ProcessPriorityThreadFactory implements ThreadFactory {

        private final int priority;

        private static volatile int threadCount = 0;

        public ProcessPriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Names run "WorkThread - 1", "WorkThread - 2", and so on.
            thread.setName("WorkThread - "+(++threadCount));
            thread.setPriority(priority);
            return thread;
        }
    }
}
