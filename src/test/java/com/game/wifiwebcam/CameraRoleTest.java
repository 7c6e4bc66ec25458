/*
 * Robolectric tests of the camera side: the camera scene's spinners and start button, then
 * WebcamService with its floating CameraView, remove control and viewers dialog. startService
 * builds the service, creates the window's surface by hand and draws once, so the camera worker
 * opens its server socket. Viewers are plain loopback sockets that exchange MessageFactory
 * messages. tearDown destroys the service unless a test already did, then stops the app.
 */
package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.goTo;
import static com.game.wifiwebcam.AppTestSupport.startToMenu;
import static com.game.wifiwebcam.AppTestSupport.stop;
import static com.game.wifiwebcam.AppTestSupport.tap;
import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.game.core.GameBean;
import com.game.window.WebcamService;
import app.protocol.NetMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import app.camera.SpinnerBinder;
import app.webcam.SlideOverlay;
import java.io.DataOutputStream;
import java.net.Socket;

import app.camera.CameraScene;
import app.protocol.MessageFactory;
import app.render.Packet;
import app.webcam.CameraView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegYuvImage.class)
public class CameraRoleTest {
    private ActivityController<MainActivity> app;
    private ServiceController<WebcamService> service;
    /**
     * Set by a test that destroys the service itself, so tearDown does not destroy it a second
     * time.
     */
    private boolean destroyed;
    /**
     * One canvas serves every draw call; the tests only need draw to run and never read its
     * pixels.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 752, Bitmap.Config.ARGB_8888));

    @Before
    public void phoneWithABackCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission is granted before any app starts. Camera id 0 gets a default
        // CameraInfo, whose facing field is 0, CAMERA_FACING_BACK, and the first test expects the
        // spinner label Back camera 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void tearDown() {
        if (service != null && !destroyed) service.destroy();
        stop(app);
    }

    private MainActivity enterCameraScene() {
        app = startToMenu();
        GameBean bean = app.get().gameBean;
        goTo(bean, 1);
        // goTo returns once the scene runs, but the spinner binder may not exist yet, and callers
        // use it at once.
        waitFor(() -> bean.spinners != null);
        return app.get();
    }

    /** Starts the service the way message 8 asks for it; the host then makes the window's surface. */
    private WebcamService startService() {
        enterCameraScene();
        // startCommand(0, 1) delivers flags 0 and start id 1.
        service = Robolectric.buildService(WebcamService.class).create().startCommand(0, 1);
        // A single idle, so the work that onCreate and onStartCommand posted to the main looper
        // runs.
        waitFor(() -> true);
        WebcamService webcam = service.get();
        // No real surface exists here, so surfaceCreated is called by hand with the view's own
        // holder. One draw follows, before the wait for the worker's handler and server socket.
        webcam.cameraView.surfaceCreated(webcam.cameraView.holder);
        webcam.cameraView.draw(canvas);
        waitFor(() -> webcam.cameraView.worker.handler != null && webcam.cameraView.worker.serverSocket != null);
        return webcam;
    }

    /** A viewer on this machine says hello and reads the camera's answer. */
    private static Socket viewer(String name, int color) throws Exception {
        // Connects to the viewers' port 19892. The hello carries the color in value and the name
        // in text, and the reply read here must decode as type 2 before the socket is returned.
        Socket socket = new Socket("127.0.0.1", 19892);
        NetMessage hello = MessageFactory.create(6);
        hello.value = color;
        hello.text = name;
        socket.getOutputStream().write(MessageFactory.encode(hello));
        assertEquals(2, MessageFactory.decode(new DataInputStream(socket.getInputStream())).type);
        return socket;
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        // Raw coordinates reach the view unscaled, unlike AppTestSupport.touch, which multiplies
        // them by the bean's scale.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
    }

    @Test
    public void theCameraSceneOffersTheCamerasOptionsAndStartsTheService() {
        MainActivity activity = enterCameraScene();
        Spinner cameras = activity.findViewById(R.id.Pending);
        assertEquals(View.VISIBLE, cameras.getVisibility());
        assertEquals("Back camera 0", cameras.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, activity.<Spinner>findViewById(R.id.Size).getVisibility());

        // Overlay drawing is not yet allowed, so this tap must open the overlay-permission
        // settings rather than start the service.
        tap(activity, 640, 640);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed, a tap at the same point must start WebcamService and hide the
        // camera spinner.
        tap(activity, 640, 640);
        waitFor(() -> shadowOf(activity).peekNextStartedService() != null);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(WebcamService.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, cameras.getVisibility());
        // Started: Start is no longer offered, so a second tap starts nothing.
        tap(activity, 640, 640);
        // The sleep and the single idle give the third tap time to start something before the
        // check that nothing was started.
        AppTestSupport.sleep(200);
        waitFor(() -> true);
        assertEquals(null, shadowOf(activity).peekNextStartedService());

        CameraScene scene = (CameraScene) activity.gameBean.getEntity();
        // Entering the running camera scene again must send the bean to state 2.
        scene.onEnter();
        waitFor(() -> activity.gameBean.state == 2);
    }

    @Test
    public void previewFramesReachAnImageClientAsJpeg() throws Exception {
        WebcamService webcam = startService();
        assertTrue(shadowOf(webcam).getLastForegroundNotification() != null);
        // The preview runs: the screen stays on and the app tells how to use the window.
        assertTrue((webcam.windowLayout.params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Port 19893 takes image clients; the frame is pushed only after the worker lists this
        // client.
        try (Socket client = new Socket("127.0.0.1", 19893)) {
            waitFor(() -> !webcam.cameraView.worker.clients.isEmpty());
            Camera.Size size = webcam.cameraView.camera.getParameters().getPreviewSize();
            // An all-zero buffer the size of a YUV 4:2:0 preview frame, width * height * 3 / 2
            // bytes; for 640x480 that is 460800.
            shadowOf(webcam.cameraView.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            DataInputStream in = new DataInputStream(client.getInputStream());
            // Each frame arrives as a 4-byte big-endian length followed by the packet body, and
            // readFully blocks until the whole body is in.
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            Packet packet = new Packet(1);
            packet.fromBytes(body);
            byte[] jpeg = (byte[]) packet.data;
            Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // The JPEG must decode at the preview size, and the packet's length field must carry
            // the width.
            assertEquals(size.width, picture.getWidth());
            assertEquals(size.height, picture.getHeight());
            assertEquals(size.width, packet.length);
        }
    }

    @Test
    public void viewersAreWelcomedAndListedInTheViewersDialog() throws Exception {
        WebcamService webcam = startService();
        try (Socket alice = viewer("Alice", 0xFF00AA00)) {
            ShadowWindowManagerImpl windows = Shadow.extract(webcam.windowManager);
            // Alice's arrival must put a SlideOverlay among the window manager's views before the
            // window is tapped.
            waitFor(() -> windows.getViews().stream().anyMatch(v -> v instanceof SlideOverlay));
            // A down and an up at 10,10 on the window open the viewers dialog, whose rows list the
            // viewers with Alice's first.
            touch(webcam.cameraView, MotionEvent.ACTION_DOWN, 10, 10);
            touch(webcam.cameraView, MotionEvent.ACTION_UP, 10, 10);
            waitFor(() -> webcam.dialog != null && webcam.dialog.isShowing());
            ViewGroup rows = webcam.dialog.findViewById(R.id.recyclerView);
            assertEquals("Alice", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
            try (Socket bob = viewer("Bob", 0xFF0000AA)) {
                // Bob's row appears while the dialog stays open, without reopening it.
                waitFor(() -> rows.getChildCount() == 2);
                assertEquals("Bob", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
                NetMessage bye = MessageFactory.create(3);
                new DataOutputStream(alice.getOutputStream()).write(MessageFactory.encode(bye));
                // Alice's goodbye, type 3, must leave only Bob in the registry.
                waitFor(() -> webcam.clientRegistry.clients.size() == 1);
                // One leaves and another arrives while the dialog is open: the newcomer gets its own row.
                try (Socket carol = viewer("Carol", 0xFFAA0000)) {
                    // There are three rows while only Bob and Carol remain: Alice's row is not
                    // removed while the dialog is open, and Carol's lands at index 2.
                    waitFor(() -> rows.getChildCount() == 3);
                    assertEquals("Carol", ((TextView) rows.getChildAt(2).findViewById(R.id.title)).getText().toString());
                    // One says hello and leaves before its arrival is handled: it gets no row.
                    try (Socket dave = viewer("Dave", 0xFFAAAA00)) {
                        // Dave's goodbye is written right after his hello. The busy loop below
                        // sleeps without idling the main looper, so both messages are handled by
                        // the registry before the one idle lets the dialog catch up. The row count
                        // must still be 3.
                        dave.getOutputStream().write(MessageFactory.encode(MessageFactory.create(3)));
                        while (webcam.clientRegistry.clients.size() != 2) AppTestSupport.sleep(10);
                        waitFor(() -> true);
                        assertEquals(3, rows.getChildCount());
                    }
                }
                // The close button must hide the dialog and start MainActivity.
                webcam.dialog.findViewById(R.id.closeButton).performClick();
                waitFor(() -> !webcam.dialog.isShowing());
                Intent back = shadowOf(app.get()).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            }
        }
    }

    @Test
    public void droppingTheWindowOnRemoveStopsTheCamera() throws Exception {
        WebcamService webcam = startService();
        CameraView window = webcam.cameraView;
        Camera camera = window.camera;
        try (Socket alice = viewer("Alice", 0xFF00AA00);
             DatagramSocket lobby = new DatagramSocket(null)) {
            // The address-reuse option takes effect only when set before bind, hence
            // DatagramSocket(null) and the explicit bind to 19891. The 5 s timeout turns a missing
            // datagram into a failure instead of a hang.
            lobby.setReuseAddress(true);
            lobby.bind(new InetSocketAddress(19891));
            lobby.setSoTimeout(5000);
            // A down at 100,100 and a move to 150,160 drag the window. Ten draws of the menu view
            // follow before the window must count as overlapping.
            touch(window, MotionEvent.ACTION_DOWN, 100, 100);
            touch(window, MotionEvent.ACTION_MOVE, 150, 160);
            for (int i = 0; i < 10; i++) webcam.menuView.draw(canvas);
            assertTrue(webcam.isOverlapping());
            // A further move while overlapping puts the remove control in state 2, and the release
            // there drops the window.
            touch(window, MotionEvent.ACTION_MOVE, 160, 170);
            assertEquals(2, webcam.menuView.getRemove().state);
            touch(window, MotionEvent.ACTION_UP, 160, 170);
            // Alice must then be sent a type-3 message.
            assertEquals(3, MessageFactory.decode(new DataInputStream(alice.getInputStream())).type);
            int type;
            // Datagrams of type 5 are skipped until another one arrives, which must be of type 7.
            do {
                DatagramPacket packet = new DatagramPacket(new byte[256], 256);
                lobby.receive(packet);
                type = MessageFactory.decode(new DataInputStream(new ByteArrayInputStream(packet.getData()))).type;
            } while (type == 5);
            assertEquals(7, type);
        }
        // After the 2 s pause and two window draws the service must stop itself. It is then
        // destroyed by hand, and destroyed tells tearDown not to destroy it again.
        AppTestSupport.sleep(2000);
        window.draw(canvas);
        window.draw(canvas);
        waitFor(() -> shadowOf(webcam).isStoppedBySelf());
        service.destroy();
        destroyed = true;
        // The camera captured before the drop must be released, and the window must be hidden.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(View.GONE, window.getVisibility());
        // The closed socket stops listening once the thread blocked in accept has been woken.
        waitFor(() -> {
            try (Socket refused = new Socket("127.0.0.1", 19892)) {
                return false;
            } catch (IOException expected) {
                return true;
            }
        });
    }

    @Test
    public void aWindowLetGoAwayFromTheIconSnapsToTheNearerEdge() {
        WebcamService webcam = startService();
        CameraView window = webcam.cameraView;
        WindowManager.LayoutParams params = window.layout.params;
        // Half the layout's screen width, so a move to half + 20 releases just right of the
        // middle.
        int half = window.layout.screenWidth / 2;
        touch(window, MotionEvent.ACTION_DOWN, 10, 100);
        touch(window, MotionEvent.ACTION_MOVE, half + 20, 110);
        // Away from the icon there is no overlap, so the release snaps the window instead of
        // removing it.
        assertFalse(webcam.isOverlapping());
        touch(window, MotionEvent.ACTION_UP, half + 20, 110);
        // A right-side release sets gravity 53, and the left-side release below sets 51. After
        // five window draws both end at x 0, with the window back in state 1.
        assertEquals(53, params.gravity);
        for (int i = 0; i < 5; i++) window.draw(canvas);
        webcam.menuView.draw(canvas);
        assertEquals(0, params.x);
        assertEquals(1, window.state);

        // Let go two pixels from the left edge, it still slides the rest of the way.
        touch(window, MotionEvent.ACTION_DOWN, half + 20, 110);
        touch(window, MotionEvent.ACTION_MOVE, 2, 120);
        touch(window, MotionEvent.ACTION_UP, 2, 120);
        assertEquals(51, params.gravity);
        for (int i = 0; i < 5; i++) window.draw(canvas);
        assertEquals(0, params.x);
        assertEquals(1, window.state);

        // A configuration change brings a window that is off the screen back onto it.
        params.x = 10000;
        // x is first set to 10000, past any screen width; the broadcast must bring it to the
        // screen width minus the window's width.
        webcam.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        waitFor(() -> params.x == window.layout.screenWidth - params.width);
    }

    @Test
    public void aCameraWithoutFlashOrFocusModesHidesThoseSpinners() {
        MainActivity activity = enterCameraScene();
        SpinnerBinder binder = activity.gameBean.spinners;
        // A null flash list and an empty focus list must each hide their spinner.
        binder.settings.flashModes = null;
        binder.settings.focusModes = new ArrayList<>();
        binder.bindFlashSpinner();
        binder.bindFocusSpinner();
        assertEquals(View.GONE, activity.findViewById(R.id.Flash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Focus).getVisibility());
    }
}
