package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.game.core.GameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.camera.MenuScene;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void freshStartShowsTheMenuAndBackLeaves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        waitFor(() -> bean.state == 2 && bean.getEntity() instanceof MenuScene);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(activity::isFinishing);
        controller.pause();
        assertTrue(bean.state == -2);
    }
}
