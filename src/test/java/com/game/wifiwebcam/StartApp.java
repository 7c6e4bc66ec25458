/*
 * Asserts nothing; it renders the running app into a picture. The screen qualifiers match the
 * 1280×752 bitmap, so the scene lays out at the size it is drawn. The only outputs are the PNG and
 * one printed line.
 */
package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import com.game.core.GameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app under Robolectric, lets the controller reach the
 * menu (or the scene given by -Dscene), prints the scene on screen and writes it to
 * target/screen.png. Robolectric's camera shadow is the phone's back camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h752dp-land-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing so a scene that opens a camera finds one.
        ShadowCamera.addCameraInfo(0, info);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        waitFor(() -> bean.state == 2);
        // -Dscene defaults to 2, the menu, which needs no switch.
        int scene = Integer.getInteger("scene", 2);
        if (scene != 2) {
            bean.serverAddress = "127.0.0.1";
            bean.nextScene = scene;
            waitFor(() -> bean.state == scene);
        }
        // The scene runs for 1.5 s of real time before the picture is taken.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        controller.pause();
        Thread.sleep(100);

        Bitmap bitmap = Bitmap.createBitmap(1280, 752, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int frame = 0; frame < 6; frame++) {
            bean.getEntity().draw(canvas);
        }
        // The spinners are ordinary views, not part of the scene's canvas drawing, so their parent
        // is drawn over the scene at its own offset. The translate comes after the scene frames,
        // which draw at the origin.
        View spinners = (View) activity.findViewById(R.id.Size).getParent();
        canvas.translate(spinners.getLeft(), spinners.getTop());
        spinners.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Scene on screen: " + bean.state + " (" + bean.getEntity().getClass().getSimpleName()
                + "), picture in target/screen.png");
    }
}
