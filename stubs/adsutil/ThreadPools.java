// Stand-in for the Mobile Ads SDK's thread pools (no registry serves it): daemon-thread executors.
package adsutil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadPools {
    public static final Executor background = Executors.newCachedThreadPool(daemon("ads-bg"));
    public static final Executor serial = Executors.newSingleThreadExecutor(daemon("ads-serial"));

    private static ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
