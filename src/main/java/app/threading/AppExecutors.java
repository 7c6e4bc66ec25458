package app.threading;

import android.os.Looper;

public final class AppExecutors extends a.TaskHost {
    /** Reference to the single instance of AppExecutors. */
    public static volatile AppExecutors instance;
    public static final DispatchExecutor mainExecutor = new DispatchExecutor(0);
    public MainHandler mainHandler;
    public AppExecutors() {}

    /**
     * Double-checked locking. The volatile field only receives an instance whose mainHandler is
     * already set, so no thread can see a half-built one.
     */
    public static AppExecutors getInstance() {
        if (instance != null)
            return instance;
        else {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    AppExecutors newInstance = new AppExecutors();
                    newInstance.mainHandler = new MainHandler();
                    instance = newInstance;
                }
                return instance;
            }
        }
    }

    /** Posts to the main thread, creating the main-thread handler on first use. */
    @Override
    public final void postToMainThread(Runnable r) {
        MainHandler mainHandler = this.mainHandler;
        // The handler is checked again under the handler's own lock so that only one handler is
        // ever created, even when several threads post at once.
        if (mainHandler.handler == null) {
            Object obj = mainHandler.lock;
            synchronized (obj) {
                if (mainHandler.handler == null)
                    mainHandler.handler = MainHandler.create(Looper.getMainLooper());
            }
        }
        mainHandler.handler.post(r);
    }
}
