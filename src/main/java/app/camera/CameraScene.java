/*
 * Runs the camera role's start screen as one scene of the controller loop. On the first release()
 * it sends handler message 16 once. onEvent(16) then probes every camera, fills the shared
 * CameraOptions, clamps the saved choices and sets the start button to state 9. A press on that
 * button resets it. Once startButton.visible is true, the next release() either sends message 9
 * when the overlay permission is missing, or sends 7 and 8 and retires the button.
 */
package app.camera;

import android.graphics.Canvas;
import android.hardware.Camera;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;

import com.game.core.GameBean;

import app.layout.ScreenLayout;
import app.render.GameEntity;
import app.webcam.CameraOptions;
import app.webcam.CameraSettings;
import game.draw.PulseSprite;
import game.draw.TextSprite;

/**
 * The camera role's start: asks the camera permission, offers the cameras' options in the
 * spinners, and its start button starts the webcam service.
 */
public final class CameraScene extends GameEntity {
    public TextSprite background;
    public PulseSprite startButton;

    public CameraScene(GameBean bean) {
        super(bean);
    }

    @Override
    public final void reset() {
        background = new TextSprite(bean);
        // Shown (state 9) once the cameras' options are known.
        startButton = new PulseSprite(bean);
        startButton.setOffset(ScreenLayout.startButtonPos);
        startButton.setHitBox(ScreenLayout.startButtonBounds);
    }

    @Override
    public final void update(long time) {
    }

    @Override
    public final void draw(Canvas canvas) {
        background.drawState(canvas);
        startButton.drawByState(canvas);
    }

    /**
     * CoreController calls this on every frame after update(), so it works as a per-frame step.
     * State 0 makes the first frame send message 16 exactly once; later frames act only while
     * startButton.visible is true.
     */
    @Override
    public final void release() {
        if (state == 0) {
            bean.handler.sendEmptyMessage(16);
            state = 1;
        } else if (startButton.visible) {
            // Cleared first, so the following frames do not send these messages again.
            startButton.visible = false;
            // Without the permission to draw over other apps, only message 9 is sent and the
            // button keeps its state 9, so it can be pressed again.
            if (!Settings.canDrawOverlays(bean)) {
                bean.handler.sendEmptyMessage(9);
            } else {
                bean.handler.sendEmptyMessage(7);
                bean.handler.sendEmptyMessage(8);
                // Started: no more Start until the scene is entered again.
                startButton.setState(0);
            }
        }
    }

    @Override
    public final void onTouch(float x, float y, MotionEvent event) {
        // Only a press inside the hit box while the button is in state 9 counts; moves, releases
        // and presses before the options are known are ignored. x and y arrive in layout units.
        if (event.getAction() == MotionEvent.ACTION_DOWN && startButton.state == 9
                && startButton.hitTest((int) x, (int) y)) {
            startButton.reset();
        }
    }

    @Override
    public final void onEvent(int event) {
        // Any event other than 16 is ignored.
        if (event != 16) return;
        CameraOptions options = bean.cameraOptions;
        // The list is rebuilt from scratch on each event, so repeated events never duplicate
        // cameras.
        options.items.clear();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            try {
                // Each camera is opened only long enough to read its parameters and is released at
                // once. A camera that cannot be opened throws a RuntimeException and is left out,
                // so list positions need not equal cameraId.
                Camera camera = Camera.open(i);
                Camera.Parameters parameters = camera.getParameters();
                camera.release();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                CameraSettings settings = new CameraSettings();
                settings.cameraId = i;
                settings.label = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "Front camera " : "Back camera ") + i;
                settings.previewSizes = parameters.getSupportedPreviewSizes();
                settings.flashModes = parameters.getSupportedFlashModes();
                settings.focusModes = parameters.getSupportedFocusModes();
                options.items.add(settings);
            } catch (RuntimeException e) {
                Log.v("TEST", "CameraScene camera " + i + " e:" + e);
            }
        }
        // With no usable camera the button never reaches state 9 and message 6 is not sent.
        if (options.items.isEmpty()) return;
        // The saved choice may point past a shorter list: with two cameras found, optionIndex 3
        // becomes 0. It must be clamped before selected(), which indexes items with it.
        if (bean.optionIndex >= options.items.size()) bean.optionIndex = 0;
        // previewSizeIndex is checked in the same way against the newly selected camera's sizes.
        if (bean.previewSizeIndex >= options.selected().previewSizes.size()) bean.previewSizeIndex = 0;
        startButton.setState(9);
        bean.handler.sendEmptyMessage(6);
    }

    @Override
    public final void onEnter() {
        // Entering sends message 7 and asks the controller to switch to scene 2 on its next loop.
        bean.handler.sendEmptyMessage(7);
        bean.nextScene = 2;
    }
}
