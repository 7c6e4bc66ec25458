package app.camera;

import android.view.View;

import com.game.wifiwebcam.MainActivity;

import java.util.Timer;

/**
 * Each time the navigation bar reappears, another hide task is scheduled 3 seconds later.
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final MainActivity activity;
    /** One timer thread runs every hide this listener schedules. */
    public final Timer timer = new Timer();

    public SystemUiListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Navigation bar shown again: hide the system UI after a delay
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            timer.schedule(new HideUiTask(this.activity), 3000L);
        }
    }
}
