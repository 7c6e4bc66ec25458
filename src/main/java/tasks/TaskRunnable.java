package tasks;

import android.os.Handler;
import android.os.Looper;

import app.net.ImageServer;
import app.net.MulticastServer;

/** The second thread of a server: 5 the ImageServer's accept loop, 6 a MulticastServer's looper. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public TaskRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((ImageServer) a).acceptClients();
        } else if (kind == 6) {
            Looper.prepare();
            ((MulticastServer) a).handler = new Handler(Looper.myLooper(), (Handler.Callback) b);
            Looper.loop();
        }
    }
}
