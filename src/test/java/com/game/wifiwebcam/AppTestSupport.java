/*
 * Drives the real app on Robolectric from the test thread. waitFor polls a condition while running
 * the main looper's queued work, and startToMenu and goTo use it to reach a scene. touch and tap
 * send events in layout coordinates, and stop closes the app's sockets.
 */
package com.game.wifiwebcam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.game.core.GameBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.camera.MenuScene;

/** Runs the app the way a user meets it: the real activity, controller thread and main looper. */
final class AppTestSupport {
    static void waitFor(BooleanSupplier condition) {
        // Fails after 20 seconds; each pass idles the main looper and then sleeps 10 ms so the
        // app's other threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        // A last idle runs whatever the satisfied condition's change posted, so waitFor(() ->
        // true) amounts to a single idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Starts the app and waits until the menu takes taps. */
    static ActivityController<MainActivity> startToMenu() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameBean bean = controller.get().gameBean;
        // Checks the menu's own state and its fade's state, not only the scene's type.
        waitFor(() -> bean.getEntity() instanceof MenuScene && bean.getEntity().state == 1
                && ((MenuScene) bean.getEntity()).fade.state == 0);
        return controller;
    }

    /** Moves to a scene the way the scenes themselves do, and waits until it runs. */
    static void goTo(GameBean bean, int scene) {
        // The app's loop makes the switch from nextScene. The wait needs the bean's state to equal
        // the id and the new entity to have left state 0.
        bean.nextScene = scene;
        waitFor(() -> bean.state == scene && bean.getEntity().state != 0);
    }

    static void touch(MainActivity activity, int action, float x, float y) {
        GameBean bean = activity.gameBean;
        View view = activity.coreController;
        // Layout coordinates are multiplied by the bean's scale; with scaleX 0.5, for example, x
        // 640 is sent as 320.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * bean.scale.scaleX, y * bean.scale.scaleY, 0));
    }

    /** A tap at a point of the 1280x752 layout. */
    static void tap(MainActivity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    /** Stops the controller and closes what the app left listening. */
    static void stop(ActivityController<MainActivity> controller) {
        GameBean bean = controller.get().gameBean;
        controller.pause();
        bean.udpClient.close();
        bean.clientRegistry.close();
    }
}
