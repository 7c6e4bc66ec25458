// Stand-in for AndroidX arch-core's TaskExecutor: the one member the app overrides.
package a;

public abstract class TaskHost {
    public abstract void postToMainThread(Runnable runnable);
}
