/*
 * Checks that BACK on a freshly started menu finishes the activity and leaves the bean in state
 * -2, and that a second BACK during that exit is taken without error.
 */
package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.stop;
import static com.game.wifiwebcam.AppTestSupport.startToMenu;
import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.game.core.GameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void freshStartShowsTheMenuAndBackLeaves() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(activity::isFinishing);
        assertEquals(-2, bean.state);
        // BACK while leaving reaches no scene.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        stop(controller);
    }
}
