/*
 * Runs Runnables on one of two shared executors chosen by priority, NORMAL by default. Both use a
 * fair SynchronousQueue and an unbounded maximum, so a task is never queued: it goes to an idle
 * thread or a new thread is started. Threads beyond the core count exit after 10 idle seconds.
 */
package com.fenterel.nen.utils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    public enum Priority {NORMAL, LOW}


    private static final int LOW_THREAD_COUNT = 1;
    private static final int NORMAL_THREAD_COUNT = 5;
    private static final long KEEP_ALIVE_SECONDS = 10;

    /**
     * Keeps one core thread alive and creates its threads at Thread.MIN_PRIORITY.
     */
    public static final ThreadPoolExecutor lowPriorityExecutor = new ThreadPoolExecutor(
            LOW_THREAD_COUNT,
            Integer.MAX_VALUE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(true),
            new NamedThreadFactory(Thread.MIN_PRIORITY));

    public static final ThreadPoolExecutor normalExecutor = new ThreadPoolExecutor(
            NORMAL_THREAD_COUNT,
            Integer.MAX_VALUE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(true),
            new NamedThreadFactory(Thread.NORM_PRIORITY));

    public static void execute(Runnable runnable, Priority priority) {
        if (priority == Priority.LOW) {
            lowPriorityExecutor.execute(runnable);
        } else {
            normalExecutor.execute(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        execute(runnable, Priority.NORMAL);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by both factories; the low pool is initialised first, so its threads are named
         * pool-1-1-thread-N and the normal pool's threads pool-5-2-thread-N.
         */
        private static final AtomicInteger poolCount = new AtomicInteger(1);
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(int priority) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + priority + "-" + poolCount.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 means no stack size is requested; threads are non-daemon and join the
            // group of the thread that built the factory.
            Thread newThread = new Thread(group, r, namePrefix + threadCount.getAndIncrement(), 0);
            newThread.setDaemon(false);
            newThread.setPriority(priority);
            return newThread;
        }
    }
}
