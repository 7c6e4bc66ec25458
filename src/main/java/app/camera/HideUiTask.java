/*
 * Timer task that sends message 19 to the activity's handler. Both listeners schedule it 3000 ms
 * after the system bars appear.
 */
package app.camera;

import com.game.wifiwebcam.MainActivity;

import java.util.TimerTask;

public final class HideUiTask extends TimerTask {
    public final MainActivity activity;

    public HideUiTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(19);
    }
}
