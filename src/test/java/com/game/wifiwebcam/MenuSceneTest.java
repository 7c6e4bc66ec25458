/*
 * Taps the menu's buttons at their screen coordinates and checks where each leads: pages opened
 * through VIEW intents, the lobby and camera scenes, and the interstitial ad loaded on start and
 * shown once.
 */
package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.goTo;
import static com.game.wifiwebcam.AppTestSupport.startToMenu;
import static com.game.wifiwebcam.AppTestSupport.stop;
import static com.game.wifiwebcam.AppTestSupport.tap;
import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.core.GameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.camera.CameraScene;
import app.camera.GameScene;
import app.camera.MenuScene;

@RunWith(RobolectricTestRunner.class)
public class MenuSceneTest {
    /**
     * Taps, waits until the activity has started another, checks the intent is VIEW and returns
     * its URI. getNextStartedActivity also removes that intent, so the next call waits for a new
     * one.
     */
    private static String tapAndOpen(MainActivity activity, float x, float y) {
        tap(activity, x, y);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void stripHelpAndExitOpenTheirPages() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", tapAndOpen(activity, 200, 510));
        // No Facebook app: the web page.
        assertEquals("https://www.facebook.com/ExampleStudio", tapAndOpen(activity, 1090, 550));
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000000", tapAndOpen(activity, 1090, 410));
        stop(controller);
    }

    @Test
    public void playGoesToTheLobbyAndStartToTheCameraScene() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        tap(activity, 635, 500);
        waitFor(() -> bean.getEntity() instanceof GameScene);
        // Back in scene 2, the menu's fade must reach state 0 before Start at (1090, 677) is
        // tapped.
        goTo(bean, 2);
        MenuScene menu = (MenuScene) bean.getEntity();
        waitFor(() -> menu.fade.state == 0);
        tap(activity, 1090, 677);
        // The camera scene runs with the bean in state 1.
        waitFor(() -> bean.getEntity() instanceof CameraScene && bean.state == 1);
        stop(controller);
    }

    @Test
    public void enteringTheMenuLoadsThenShowsTheInterstitialOnce() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        // The ad is loaded once the menu starts. A trip to the lobby and back shows it and clears
        // the field, and a later trip loads no other.
        assertNotNull(activity.interstitialAd);
        goTo(activity.gameBean, 3);
        goTo(activity.gameBean, 2);
        waitFor(() -> activity.interstitialAd == null);
        goTo(activity.gameBean, 3);
        assertNull(activity.interstitialAd);
        stop(controller);
    }
}
