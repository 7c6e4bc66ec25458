/*
 * Runs a floating camera preview window. It opens the selected camera when its surface is created,
 * hands preview frames to an ImageServer worker, and lets the user drag the window about. Its own
 * state field drives a small state machine that touches and onDraw advance, and onDraw redraws
 * every frame. State 0 waits for the first frame, 1 is idle, 2 is dragging with the remove icon
 * shown, 3 is sliding to a screen edge, 5 plays the removal animation and 6 tells the service to
 * finish. Every position change goes into layout.params and is pushed with
 * windowManager.updateViewLayout. Separately, service.state records camera setup.
 */
package app.webcam;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.layout.ScreenLayout;
import app.render.CanvasPainter;

import com.game.core.GameBean;
import com.game.window.WebcamService;
import app.protocol.NetMessage;

import app.model.CameraEntry;
import app.net.ClientRegistry;
import app.net.FrameData;
import app.net.ImageServer;
import app.net.MulticastServer;

import app.protocol.MessageFactory;

import tasks.TaskRunnable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

public final class CameraView extends SurfaceView
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public int state;

    /**
     * Raw screen coordinates of the last touch point. Each move applies the difference from them
     * and then replaces them.
     */
    public int touchX;

    public int touchY;

    /**
     * Time in milliseconds at which the removal animation began; onDraw leaves state 5 once 2000
     * ms have passed.
     */
    public long startTime;

    public WindowManager windowManager;

    public WebcamService service;

    /**
     * Shared with the service. params is this window's placement. screenWidth and screenHeight are
     * read here only right after service.updateScreenSize is called.
     */
    public WindowLayout layout;

    public Camera camera;

    public SurfaceHolder holder;

    public WebcamDrawer drawer;

    /**
     * Created in surfaceCreated, so it stays null until the camera has been opened and attached.
     */
    public ImageServer worker;

    public GameBean game;

    /**
     * Pixels the window moves towards its edge per frame while state is 3: a third of the distance
     * from the finger to that edge, and at least 1.
     */
    public int dragOffset;

    // Called when the orientation has changed. Sets the preview orientation accordingly.
    @Override
    public final void onConfigurationChanged(Configuration configuration) {

        // A null camera throws NullPointerException, and the catch logs it like any other runtime
        // error. The camera is null before surfaceCreated succeeds or after an attach failure.
        try {
            int orientation = configuration.orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape needs no rotation and portrait turns the preview 90 degrees clockwise.
                // Any other orientation leaves the current rotation unchanged.
                camera.setDisplayOrientation(0);
            }
            else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(90);
            }
        }
        catch (RuntimeException e) {
            Log.v("TEST", "CameraView onConfigurationChanged e:" + e);
        }

        // Runs whether or not the camera call failed.
        super.onConfigurationChanged(configuration);
        return;
    }

    // Opens the chosen camera, applies the chosen preview size, flash and focus
    // modes, starts the image server and the preview. The service's state
    // records progress (2 opening, 3 running, 4 failed).
    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder) {
        service.state = 2;
        CameraOptions options = game.cameraOptions;
        // The hardware camera is picked by the selected settings' cameraId, not by its position in
        // the options list.
        int index = options.selected().cameraId;

        try {
            // On failure the method returns with camera still null and no preview callback
            // registered, so onPreviewFrame never runs for this surface.
            camera = Camera.open(index);
        }
        catch (Exception e) {
            service.state = 4;
            return;
        }

        // previewSizeIndex must be a valid position in previewSizes.
        Camera.Size size = options.selected().previewSizes.get(
                options.bean.previewSizeIndex);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size.width, size.height);

        // -1 stands for no flash list. The index is then ignored and the camera keeps its default
        // flash mode. The same rule applies to focus below.
        int i = options.selected().flashModes == null ? -1 : options.selected().flashIndex;

        if (i != -1) {
            String value = options.selected().flashModes.get(i);
            parameters.setFlashMode(value);
        }

        i = options.selected().focusModes == null ? -1 : options.selected().focusIndex;

        if (i != -1) {
            String value = options.selected().focusModes.get(i);
            parameters.setFocusMode(value);
        }

        // Preview size, flash and focus are applied together in one setParameters call, before the
        // preview is attached.
        camera.setParameters(parameters);

        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
        }
        catch (IOException e) {
            // The camera is released and cleared so it is not left open, and service.state 4
            // reports the failure.
            service.state = 4;
            camera.release();
            camera = null;
            return;
        }

        // A new ImageServer is made each time the surface is created. One thread runs the worker
        // itself and a second runs a TaskRunnable that is given the worker twice.
        worker = new ImageServer();
        worker.running = true;
        (new Thread(worker)).start();
        worker.outputStream = new ByteArrayOutputStream();
        worker.bounds = new Rect();
        (new Thread(new TaskRunnable(5, worker, worker))).start();
        // service.state becomes 3 before the preview starts.
        service.state = 3;
        // Started after the worker exists, so no frame reaches onPreviewFrame, registered above, before it.
        camera.startPreview();
        // The service is told only after startPreview has returned, and message 7 then goes to its
        // handler.
        service.onPreviewReady();
        service.handler.sendEmptyMessage(7);
        return;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Does nothing
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
    // Does nothing
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result;
        Drawable icon;
        int x;
        int motionX;
        int motionY;
        int state;
        CanvasPainter painter;
        int oldWidth;
        WindowLayout layout;
        WindowManager.LayoutParams params;
        // The state is read once per event, so a change made during this event (1 to 2, or 2 to 3)
        // takes effect from the next event. In state 0 touches do nothing.
        state = this.state;
        WebcamService service = this.service;

        // Idle. A press records the point, a move starts a drag, and a release that follows no
        // drag sends message 5 to the service.
        if (state == 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                motionX = (int) event.getRawX();
                motionY = (int) event.getRawY();
                x = touchX;

                // A drag begins only on a move that changes both coordinates. A purely horizontal
                // or vertical move leaves the window still.
                if (motionX != x && motionY != touchY) {
                    moveWindow(motionX - x, motionY - touchY);
                    touchX = motionX;
                    touchY = motionY;
                    service.updateScreenSize();

                    // Show the remove icon at the bottom centre of the screen
                    icon = service.gameBean.drawableCache.getDrawable(46);
                    oldWidth = icon.getIntrinsicWidth();
                    x = icon.getIntrinsicHeight();
                    layout = service.windowLayout;

                    // The remove icon window takes the size of drawable 46 and is anchored
                    // bottom-centre at offset 0,0 (gravity 81 is BOTTOM | CENTER_HORIZONTAL).
                    // MenuView then moves it.
                    params = WindowLayout.createLayoutParams(0, 0, 81, oldWidth, x, 296);

                    layout.overlayParams = params;
                    // Sub-state 0 makes MenuView measure its slide on its next draw.
                    service.menuView.setSubState(0);
                    service.windowManager.addView(service.menuView, service.windowLayout.overlayParams);

                    this.state = 2;
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                service.handler.sendEmptyMessage(5);
            }
        }
        else if (state == 2) {

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                motionX = (int) event.getRawX();
                motionY = (int) event.getRawY();
                moveWindow(motionX - touchX, motionY - touchY);
                touchX = motionX;
                touchY = motionY;

                // While dragging, the remove icon shows image 47 when the window overlaps it and
                // image 46 otherwise (WebcamDrawer states 2 and 1).
                painter = service.menuView.getRemove();
                if (service.isOverlapping()) {
                    painter.setState(2);
                }
                else {
                    painter.setState(1);
                }

                service.menuView.invalidate();
            }
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Releasing over the icon starts the removal. Releasing anywhere else docks the
                // window at an edge.
                if (service.isOverlapping()) {
                    startCountdown();
                }
                else {
                    motionX = (int) event.getRawX();
                    // Sub-state 3 makes MenuView ask the service to take the icon away on its next
                    // draw.
                    service.menuView.setSubState(3);
                    layout = this.layout;
                    params = layout.params;
                    service.updateScreenSize();
                    int gravity = layout.params.gravity;
                    boolean onRightSide;
                    // Gravity 53 is TOP | RIGHT, where x counts from the right edge; 51 is TOP |
                    // LEFT.
                    onRightSide = gravity == 53;
                    x = layout.params.x;

                    // Snap to the nearer screen edge
                    if (onRightSide) {
                        // result is true when the window should dock on the right. With right
                        // gravity that is when its centre, measured from the right, lies in the
                        // right half. With left gravity it is when its centre lies past the
                        // middle.
                        result = x + layout.width / 2 < layout.screenWidth / 2;
                    }
                    else {
                        result = x + layout.width / 2 > layout.screenWidth / 2;
                    }

                    oldWidth = layout.screenWidth;

                    // Docking left. A left-gravity window keeps its x, and a right-gravity window
                    // is re-expressed from the left edge at the finger's x minus one step.
                    // Example: a finger at 300 gives a step of 100, and a left window at x 200
                    // reaches 0 after two frames.
                    if (!result) {
                        x = Math.max(1, motionX / 3);
                        dragOffset = x;

                        if (gravity == 53) {
                            params.x = motionX - x;
                            params.gravity = 51;
                        }
                    }
                    else {
                        // Docking right mirrors this using the distance from the finger to the
                        // right edge. On a 1080 screen with the finger at 780 the step is 100, and
                        // a left-gravity window switches to right gravity at x 1080 - 780 - 100 =
                        // 200.
                        x = Math.max(1, (oldWidth - motionX) / 3);
                        dragOffset = x;

                        if (gravity != 53) {
                            params.x = oldWidth - motionX - x;
                            params.gravity = 53;
                        }
                    }

                    // onDraw carries out the slide from here on.
                    this.state = 3;
                    windowManager.updateViewLayout(this, params);
                }
            }
        }

        // The event always goes to the superclass too, and its result is returned whatever was
        // handled above.
        result = super.onTouchEvent(event);
        return result;
    }

    // Runs when the window is dropped on the remove icon: notifies every client,
    // then shows the particle animation for two seconds.
    public final void startCountdown() {

        WindowManager.LayoutParams params = layout.params;
        int oldWidth;

        service.state = 6;
        ClientRegistry registry = game.clientRegistry;
        // The same message object is sent to each client with its target set to that client's id.
        // An empty registry sends nothing.
        int offset = 3;
        NetMessage msg = MessageFactory.create(offset);

        Iterator iterator = registry.clients.values().iterator();

        while (iterator.hasNext()) {
            CameraEntry entry = (CameraEntry) iterator.next();
            msg.target = entry.id;
            registry.send(msg);
        }

        MulticastServer server = service.multicastServer;

        if (server != null) {
            // This notice is skipped when there is no multicast server.
            server.handler.sendEmptyMessage(3);
        }

        // The particle ring is drawn relative to the window centre, so a 400 x 300 window gives
        // offsets 200 and 150.
        oldWidth = params.width;
        int val = oldWidth / 2;
        CanvasPainter painter = drawer;
        painter.drawOffsetX = val;
        val = params.height / 2;
        painter.drawOffsetY = val;
        painter.setState(3);

        startTime = System.currentTimeMillis();
        // onDraw animates the particles from now on and switches to state 6 after 2000 ms.
        this.state = 5;
        return;
    }

    public final void moveWindow(int offsetX, int offsetY) {
        // With right gravity x counts from the right edge, so the offset is inverted
        WindowManager.LayoutParams params = layout.params;

        int oldX = params.x;
        int oldY = params.y;

        if (params.gravity == 53) {
            params.x = oldX - offsetX;
        }
        else {
            params.x = oldX + offsetX;
        }

        // y always counts from the top, so it follows the finger directly.
        params.y = oldY + offsetY;
        windowManager.updateViewLayout(this, params);
        return;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        WebcamDrawer drawer = this.drawer;
        // The drawer paints before the updates below, so particle positions computed in this call
        // appear on the next frame.
        drawer.drawCurrent(canvas);

        WindowManager.LayoutParams params = this.layout.params;

        switch (state) {
            case 0:
                // Only the first frame passes through here, and touches are ignored until it has.
                state = 1;
                break;

            case 3:
                // Slide towards the edge until docked
                int xDiff = params.x - dragOffset;

                // Clamping at 0 ends the slide exactly at the edge even when x is not a multiple
                // of the step. Example: x 250 with step 100 goes 150, 50, 0.
                if (xDiff < 0) {
                    xDiff = 0;
                }

                params.x = xDiff;
                windowManager.updateViewLayout(this, params);

                if (xDiff == 0) {
                    int[] location = new int[2];
                    // Once docked, params.y is replaced with the view's y on screen.
                    getLocationOnScreen(location);
                    params.y = location[1];
                    state = 1;
                }
                break;

            case 5:
                long now = System.currentTimeMillis();
                long difference = now - startTime;

                if (difference >= 2000) {
                    // This frame still moves the particles. Message 1 goes out from the next frame
                    // on.
                    state = 6;
                }

                // Rotate the particles around the slot centre
                // Particles move only while the drawer is in state 3. At 0.04 rad per frame, a
                // full turn takes about 157 frames.
                if (drawer.state == 3) {
                    drawer.phase += 0.04F;

                    // Particle k sits at angle phase + k * angleStep on the circle whose centre is
                    // particleRing[0], particleRing[1] and whose radius is particleRing[2]. At
                    // phase 0, particle 2 is at pi/2, directly below the centre by the radius.
                    for (int k = 0; true; ++k) {
                        int[][] array = drawer.particles;
                        if (k >= array.length) {
                            break;
                        }

                        int[] data = array[k];

                        int[] bounds = ScreenLayout.particleRing;
                        int x = bounds[0];
                        int radius = bounds[2];

                        float startAngle = drawer.angleStep * k;
                        float angle = drawer.phase + startAngle;
                        data[0] = x + (int) (Math.cos(angle) * radius);

                        data = drawer.particles[k];
                        int y = bounds[1];
                        radius = bounds[2];
                        data[1] = y + (int) (Math.sin(startAngle + drawer.phase) * radius);
                    }
                }
                break;

            case 6:
                WebcamService service = this.service;
                Handler handler = service.handler;
                // Sent on every frame while the state stays 6, because invalidate keeps redrawing.
                handler.sendEmptyMessage(1);
                break;

        }

        // Always asks for another draw, so onDraw runs again on the next frame.
        invalidate();
        return;
    }

    // Hands each preview frame to the image server unless it is still busy.
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // The frame's size is read from the camera's current parameters and stored with the raw
        // bytes in a FrameData.
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int width = size.width;
        int height = size.height;
        FrameData entry = new FrameData();
        entry.width = width;
        entry.height = height;
        entry.data = data;

        Message msg = new Message();
        msg.obj = entry;
        msg.what = 1;
        ImageServer worker = this.worker;
        Handler handler = worker.handler;

        // Frames are dropped while the worker has no handler.
        if (handler == null) {
            return;
        }

        // At most one frame waits. If a what-1 message is already queued or the worker is busy,
        // this frame is discarded rather than queued.
        if (!handler.hasMessages(1) && worker.busy == false) {
            handler.sendMessage(msg);
        }

        return;
    }

    // Keeps the window on screen after the screen changed, e.g. on rotation.
    public final void refreshLayout() {
        WindowManager.LayoutParams params = layout.params;
        service.updateScreenSize();
        // Clamped so the window stays on screen. A 300-wide window on a 1080 screen caps x at 780,
        // and a window larger than the screen is pinned to 0.
        params.x = Math.max(0, Math.min(params.x, layout.screenWidth - params.width));
        params.y = Math.max(0, Math.min(params.y, layout.screenHeight - params.height));
        windowManager.updateViewLayout(this, params);
        return;
    }

    public CameraView(Context context) {
        super(context);
        return;
    }
}
