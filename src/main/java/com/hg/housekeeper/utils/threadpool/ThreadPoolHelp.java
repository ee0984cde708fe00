package com.hg.housekeeper.utils.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds thread pools with named threads, e.g.
 * {@code ThreadPoolHelp.Builder.fixed(5).name("mapPool").builder()}.
 */
public class ThreadPoolHelp {

    public static class Builder {
        private final int mSize;
        private String mName = "pool";

        private Builder(int size) {
            mSize = size;
        }

        /** A pool of exactly size threads (at least one). */
        public static Builder fixed(int size) {
            // Math.max(1, size) turns zero or a negative size into one thread, because
            // newFixedThreadPool rejects sizes below one.
            return new Builder(Math.max(1, size));
        }

        /** Prefix of the thread names: name-1, name-2, ... */
        public Builder name(String name) {
            mName = name;
            return this;
        }

        public ExecutorService builder() {
            return Executors.newFixedThreadPool(mSize, new NamedThreadFactory(mName));
        }
    }

    /** Daemon threads, so an idle pool never keeps the process alive. */
    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger();
        private final String mName;

        NamedThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // incrementAndGet runs before the name is built, so names start at name-1. It is
            // atomic because the pool may create threads while tasks are submitted from several
            // threads.
            Thread thread = new Thread(runnable, mName + "-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
