/*
 * Lazily builds one process-wide fixed thread pool and runs submitted Runnables on it.
 */
package com.velriro.leyousm.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoolManager {
    private static PoolManager instance = null;
    private static ExecutorService service = null;

    private PoolManager() {
        final int num = Runtime.getRuntime().availableProcessors();
        //CPU个数
        service = Executors.newFixedThreadPool(num * 2);
    }

    /**
     * Synchronized so concurrent first calls build only one pool; with 4 processors it has 8
     * threads.
     */
    public synchronized static PoolManager create() {
        if (instance == null) {
            instance = new PoolManager();
        }
        return instance;
    }

    public void addTask(Runnable run) {
        service.execute(run);
    }
}
