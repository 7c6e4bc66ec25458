package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.goTo;
import static com.game.wifiwebcam.AppTestSupport.startToMenu;
import static com.game.wifiwebcam.AppTestSupport.stop;
import static com.game.wifiwebcam.AppTestSupport.tap;
import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.core.GameBean;
import app.protocol.NetMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.camera.CaptureScene;
import app.camera.MenuScene;
import app.net.ClientRegistry;
import app.net.FrameData;
import app.net.ImageServer;
import app.net.SceneHandler;
import app.protocol.MessageFactory;
import app.render.Packet;
import tasks.TaskRunnable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegYuvImage.class)
public class CaptureTest {
    /** A camera on this machine: the app's own camera-side registry and image server. */
    static final class CameraPeer implements SceneHandler {
        final ClientRegistry registry = new ClientRegistry();
        final ImageServer images = new ImageServer();
        /**
         * Copy-on-write, since callbacks append to it while the test thread reads it.
         */
        final List<NetMessage> received = new CopyOnWriteArrayList<>();
        /**
         * Sender id of the latest hello, and every send is addressed to it. It is volatile because
         * callbacks write it and the test thread reads it.
         */
        volatile int viewer;
        /**
         * When false, a hello is recorded but not answered, so a test can send the welcome later.
         */
        volatile boolean welcomeAtOnce = true;

        CameraPeer() {
            // The listener is set before listen starts, so no packet comes in without a handler.
            registry.listener = this;
            registry.listen();
            // The server gets running, a throwaway output stream and an empty bounds rect before
            // its threads start. One thread runs the server itself, and the other, TaskRunnable
            // kind 5, runs its accept loop.
            images.running = true;
            images.outputStream = new ByteArrayOutputStream();
            images.bounds = new Rect();
            new Thread(images).start();
            new Thread(new TaskRunnable(5, images, images)).start();
        }

        @Override
        public void onPacketReceived(NetMessage msg, int senderId) {
            received.add(msg);
            if (msg.type == 6) {
                viewer = senderId;
                if (welcomeAtOnce) send(2);
            }
        }

        void send(int type) {
            NetMessage msg = MessageFactory.create(type);
            msg.target = viewer;
            registry.send(msg);
        }

        void frame(int width, int height) {
            // Waits for the server's handler and at least one connected viewer before sending.
            waitFor(() -> images.handler != null && !images.clients.isEmpty());
            FrameData frame = new FrameData();
            frame.width = width;
            frame.height = height;
            // An all-zero frame of width * height * 3 / 2 bytes; 64x48 gives 4608.
            frame.data = new byte[width * height * 3 / 2];
            images.handler.obtainMessage(1, frame).sendToTarget();
        }

        void close() throws Exception {
            // running is cleared before the server socket closes, and the close wakes the blocked
            // accept. Quitting the looper ends the handler's thread.
            registry.close();
            images.running = false;
            images.serverSocket.close();
            images.handler.getLooper().quit();
        }
    }

    private CameraPeer camera;
    private ActivityController<MainActivity> controller;

    /** Picks the camera at 127.0.0.1 in the lobby's way and waits until it is welcomed. */
    private CaptureScene connect() {
        camera = new CameraPeer();
        controller = startToMenu();
        GameBean bean = controller.get().gameBean;
        // Set before goTo, so the scene connects to the peer on loopback.
        bean.serverAddress = "127.0.0.1";
        goTo(bean, 5);
        CaptureScene scene = (CaptureScene) bean.getEntity();
        // State 2 follows the peer's welcome; the second visit in backAndOk shows the scene
        // holding at 1 without it.
        waitFor(() -> scene.state == 2);
        return scene;
    }

    /** Connects and waits until the camera's frames show. */
    private CaptureScene watch() {
        CaptureScene scene = connect();
        camera.frame(64, 48);
        waitFor(() -> !scene.photoTask.frames.isEmpty());
        return scene;
    }

    @After
    public void tearDown() throws Exception {
        if (camera != null) {
            stop(controller);
            camera.close();
        }
    }

    @Test
    public void connectsSaysHelloAndShowsTheCamerasFrames() {
        CaptureScene scene = watch();
        // The first message the peer got is the hello, which carries the bean's device name and
        // color.
        NetMessage hello = camera.received.get(0);
        assertEquals(6, hello.type);
        assertEquals(controller.get().gameBean.deviceName, hello.text);
        assertEquals(controller.get().gameBean.color, hello.value);
        Bitmap frame = scene.photoTask.frames.firstEntry().getValue();
        assertEquals(64, frame.getWidth());
        assertEquals(48, frame.getHeight());
        camera.frame(32, 24);
        waitFor(() -> scene.photoTask.width == 32);
        assertEquals(24, scene.photoTask.height);
    }

    /** A two-finger event with the fingers spread either side of x 600. */
    private static MotionEvent pinch(int action, int spread) {
        // Pointer ids 0 and 1 sit at y 0 and at x 600 minus and plus spread, so the finger
        // distance is twice the spread: 100 gives 200, 300 gives 600.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = 600 - spread;
        b.x = 600 + spread;
        return MotionEvent.obtain(0, 0, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void rotatesZoomsAndPans() {
        CaptureScene scene = watch();
        MainActivity activity = controller.get();
        Matrix fit = new Matrix(scene.photoTask.matrix);
        // 1230,200 rotates. One tap leaves a scale-x term of 0, a quarter turn, and four taps
        // bring back the fitted matrix.
        tap(activity, 1230, 200);
        float[] v = new float[9];
        scene.photoTask.matrix.getValues(v);
        assertEquals(0, v[Matrix.MSCALE_X], 1e-4);
        for (int i = 0; i < 3; i++) tap(activity, 1230, 200);
        assertEquals(fit, scene.photoTask.matrix);

        // A tap at 600,400, then dragging is set by hand before the pinch moves are fed straight
        // to onTouch.
        tap(activity, 600, 400);
        scene.dragging = true;
        // Spreads of 100, 150, 200, 250 and 300 give distances from 200 up to 600.
        for (int spread = 100; spread <= 300; spread += 50) {
            scene.onTouch(0, 0, pinch(MotionEvent.ACTION_MOVE, spread));
        }
        scene.photoTask.matrix.getValues(v);
        // Measured against the first move's spread once four moves have passed: 600 / 200.
        assertEquals(scene.photoTask.scale * 3, v[Matrix.MSCALE_X], 1e-3);
        // The second finger lifts: the pinch ends there, and a later spread does not rescale.
        scene.onTouch(0, 0, pinch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300));
        // The lift above is ACTION_POINTER_UP (6) with pointer index 1 in the bits from shift 8, 6
        // | 256 = 262. This later spread of 100 must leave the scale at 3 times.
        scene.onTouch(0, 0, pinch(MotionEvent.ACTION_MOVE, 100));
        scene.photoTask.matrix.getValues(v);
        assertEquals(scene.photoTask.scale * 3, v[Matrix.MSCALE_X], 1e-3);

        // A one-finger drag from x 600 to 650 must move the x translation by exactly 50. The down
        // goes through the activity and is scaled, while the moves go straight to onTouch
        // unscaled.
        float x = v[Matrix.MTRANS_X];
        AppTestSupport.touch(activity, MotionEvent.ACTION_DOWN, 600, 400);
        scene.onTouch(0, 0, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 600, 400, 0));
        scene.onTouch(0, 0, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 650, 400, 0));
        scene.photoTask.matrix.getValues(v);
        assertEquals(x + 50, v[Matrix.MTRANS_X], 1e-3);
    }

    @Test
    public void savesTheFrameAndOpensIt() {
        CaptureScene scene = watch();
        MainActivity activity = controller.get();
        // 1230,376 saves the frame. Once openButton reaches 9, the shutter's payload must be a
        // /WifiCamera/image_n_n.png path.
        tap(activity, 1230, 376);
        waitFor(() -> scene.openButton.state == 9);
        assertTrue(((String) scene.shutter.payload).matches("/WifiCamera/image_\\d+_\\d+\\.png"));
        // 1230,551 opens the saved picture through a chooser, whose wrapped intent must carry the
        // bean's photoUri.
        tap(activity, 1230, 551);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.gameBean.photoUri, view.getData());
    }

    @Test
    public void aSaveBeforeTheFirstFrameFailsAndShowsTheNotice() {
        CaptureScene scene = connect();
        tap(controller.get(), 1230, 376);
        // With no frame yet, the save drops status to 0. The result for request 2, with no grants,
        // is then fed by hand, and shutter and save button must end in states 9 and 6.
        waitFor(() -> scene.photoTask.status == 0);
        controller.get().onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(9, scene.shutter.state);
        assertEquals(6, scene.saveButton.state);
    }

    @Test
    public void backAndOkSayGoodbyeAndReturnToTheMenu() {
        CaptureScene scene = watch();
        MainActivity activity = controller.get();
        // Back brings up a confirm dialog. Its positive button leads to panel state 2 and a return
        // to the menu, and sends goodbye, type 3, as the peer's second message after the hello.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> scene.panel.state == 2);
        waitFor(() -> activity.gameBean.getEntity() instanceof MenuScene);
        waitFor(() -> camera.received.size() == 2);
        assertEquals(3, camera.received.get(1).type);

        // A second visit waits for the camera's welcome, which comes late this time.
        camera.welcomeAtOnce = false;
        goTo(activity.gameBean, 5);
        CaptureScene again = (CaptureScene) activity.gameBean.getEntity();
        // The third message is the second hello. 200 ms later the scene must still be in state 1
        // with no worker, and the late send(2) then moves it to 2.
        waitFor(() -> camera.received.size() == 3);
        AppTestSupport.sleep(200);
        assertEquals(1, again.state);
        assertEquals(null, again.worker);
        camera.send(2);
        waitFor(() -> again.state == 2);
    }

    @Test
    public void theCamerasGoodbyeShowsDisconnectedUntilATap() {
        CaptureScene scene = watch();
        MainActivity activity = controller.get();
        // The peer's goodbye puts both scene and panel in state 3 and stops the worker. A tap at
        // the screen's centre, 640,376 (half of 1280x752), then returns to the menu.
        camera.send(3);
        waitFor(() -> scene.state == 3);
        assertEquals(3, scene.panel.state);
        assertFalse(scene.worker.running);
        tap(activity, 640, 376);
        waitFor(() -> activity.gameBean.getEntity() instanceof MenuScene);
    }

    @Test
    public void packetsKeepTheirSizeAndBytesOnTheWire() {
        // toBytes writes a 4-byte length equal to the body size and then the body. fromBytes takes
        // the body alone, as the image test reads it, and must restore length, readPos and data.
        Packet packet = new Packet(1);
        packet.length = 640;
        packet.readPos = 480;
        packet.data = new byte[]{1, 2, 3};
        byte[] wire = packet.toBytes();
        assertEquals(wire.length - 4, app.util.ByteUtils.readInt(0, wire));
        Packet read = new Packet(1);
        byte[] body = new byte[wire.length - 4];
        System.arraycopy(wire, 4, body, 0, body.length);
        read.fromBytes(body);
        assertEquals(640, read.length);
        assertEquals(480, read.readPos);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) read.data);
    }
}
