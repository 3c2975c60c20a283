/*
 * Runs submitted tasks on one shared pool of two threads, so at most two run at once and the rest
 * queue.
 */
package com.example.dell.xiaoyu.ui.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundRunner {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
