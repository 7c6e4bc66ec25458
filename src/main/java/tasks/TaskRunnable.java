/*
 * Body of a server's second thread, chosen by kind: 5 runs the ImageServer's accept loop, and 6
 * gives a MulticastServer a handler on this thread's own looper; any other kind returns at once.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import app.net.ImageServer;
import app.net.MulticastServer;

/** The second thread of a server: 5 the ImageServer's accept loop, 6 a MulticastServer's looper. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object server;
    public final Object callback;

    public TaskRunnable(int kind, Object server, Object callback) {
        this.kind = kind;
        this.server = server;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((ImageServer) server).acceptClients();
        } else if (kind == 6) {
            // prepare must come before myLooper, and loop blocks until that looper quits, so the
            // thread lives as long as the handler's looper.
            Looper.prepare();
            ((MulticastServer) server).handler = new Handler(Looper.myLooper(), (Handler.Callback) callback);
            Looper.loop();
        }
    }
}
