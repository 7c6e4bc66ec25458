/*
 * Holds a main-thread Handler guarded by lock, and an Executor that passes every task to
 * AppExecutors' main-thread post; create() builds a plain Handler on any given looper.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The main thread's handler, made once on first use, and the executor that posts to it. */
public final class MainHandler {
    public final Object lock = new Object();
    public volatile Handler handler;
    public final Executor executor = r -> AppExecutors.getInstance().postToMainThread(r);

    public static Handler create(Looper looper) {
        return new Handler(looper);
    }
}
