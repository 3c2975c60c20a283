/*
 * Holds one lazily created, process-wide instance, built under a lock with a second null check so
 * threads racing on first use all get the same object; isIdle reports whether count is zero.
 */
package com.example.dell.xiaoyu.ui.Activity;

public class SingletonCounter {
    private static volatile SingletonCounter instance;

    private volatile int count;

    private SingletonCounter() {
    }

    public static SingletonCounter getInstance() {
        if (instance == null) {
            synchronized (SingletonCounter.class) {
                if (instance == null) {
                    instance = new SingletonCounter();
                }
            }
        }
        return instance;
    }

    public boolean isIdle() {
        return count == 0;
    }



}
