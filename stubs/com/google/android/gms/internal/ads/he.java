// Stand-in for the Mobile Ads SDK's background executor (no registry serves it): runs each task on
// a new daemon thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class he implements Executor {
    @Override
    public void execute(Runnable command) {
        Thread thread = new Thread(command, "ads-background");
        thread.setDaemon(true);
        thread.start();
    }
}
