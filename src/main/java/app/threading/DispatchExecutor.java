package app.threading;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final int mode;

    public DispatchExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable r) {
        // Mode 0 hands the task to the main handler's executor. Any other mode runs it at once on
        // the calling thread.
        switch (mode) {
            case 0 -> AppExecutors.getInstance().mainHandler.executor.execute(r);
            default -> r.run();
        }
    }
}
