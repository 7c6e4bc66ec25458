/*
 * Turns a configuration-change broadcast into message 4 on a WebcamService's handler, but only for
 * a receiver made with kind 6; other kinds and other actions do nothing.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.game.window.WebcamService;

/** Kind 6: tells the webcam service (its message 4) that the screen configuration changed. */
public final class ScreenReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ScreenReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the only place target is cast, so a kind-6 receiver needs a WebcamService as its
        // target.
        if (kind == 6 && Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            ((WebcamService) target).handler.sendEmptyMessage(4);
        }
    }
}
