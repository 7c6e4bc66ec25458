/*
 * Drives the camera lobby as a user would under Robolectric. Each test starts at the menu and
 * enters the lobby. It then feeds the lobby cameras, either as real UDP announcements to port
 * 19891 or directly through updateServerEntry. It taps, drags and draws, and checks the list, the
 * bean's saved cameras and the state the bean moves to. Coordinates given to tap and touch are the
 * scenes' screen coordinates. waitFor polls for each effect instead of assuming it has happened by
 * the next line, and every test ends with stop(controller).
 */
package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.goTo;
import static com.game.wifiwebcam.AppTestSupport.startToMenu;
import static com.game.wifiwebcam.AppTestSupport.stop;
import static com.game.wifiwebcam.AppTestSupport.tap;
import static com.game.wifiwebcam.AppTestSupport.touch;
import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.game.core.GameBean;
import app.protocol.NetMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import app.camera.ColorPickerDialog;
import app.camera.GameScene;
import app.camera.MenuScene;
import app.protocol.MessageFactory;
import game.draw.ScoreBoard;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    /**
     * Switches the bean to scene 3 and returns the lobby only once its status sprite reports state
     * 0, the point every test here starts from.
     */
    private static GameScene enterLobby(MainActivity activity) {
        goTo(activity.gameBean, 3);
        GameScene lobby = (GameScene) activity.gameBean.getEntity();
        waitFor(() -> lobby.statusSprite.state == 0);
        return lobby;
    }

    /** A camera at the given loopback address announces itself (5) or leaves (7). */
    private static void announce(String from, int type, int color, String name) throws Exception {
        // The lobby reads a row's colour from value and its name from text.
        NetMessage msg = MessageFactory.create(type);
        msg.value = color;
        msg.text = name;
        byte[] data = MessageFactory.encode(msg);
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(from, 0))) {
            socket.send(new DatagramPacket(data, data.length, new InetSocketAddress("127.0.0.1", 19891)));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void camerasAnnouncedOnTheNetworkAreListedUpdatedRemovedAndPicked() throws Exception {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        GameScene lobby = enterLobby(activity);
        ScoreBoard list = lobby.serverList;
        // The 1280×752 bitmap receives lobby draws. Pixel checks scale design coordinates by
        // bean.scale to land on it.
        Bitmap screen = Bitmap.createBitmap(1280, 752, Bitmap.Config.ARGB_8888);
        announce("127.0.0.1", 5, 0xFFFF0000, "Kitchen");
        announce("127.0.0.2", 5, 0xFF00FF00, "Garden");
        waitFor(() -> list.entries.size() == 2);
        lobby.draw(new Canvas(screen));
        // The same address again: its row changes in place, and is drawn in its new colour.
        announce("127.0.0.1", 5, 0xFF0000FF, "Hall");
        waitFor(() -> list.entries.get(0).name.equals("Hall"));
        assertEquals(0xFF0000FF, list.entries.get(0).color);
        assertEquals("127.0.0.2", list.entries.get(1).address);
        lobby.draw(new Canvas(screen));
        // Design point (580, 140) lies where the first row's colour is drawn, so after the redraw
        // it holds the new blue, not the old red.
        assertEquals(0xFF0000FF, screen.getPixel((int) (580 * bean.scale.scaleX), (int) (140 * bean.scale.scaleY)));
        announce("127.0.0.3", 5, 0xFF00FFFF, "Attic");
        waitFor(() -> list.entries.size() == 3);
        announce("127.0.0.2", 7, 0, "");
        waitFor(() -> list.entries.size() == 2);
        // get(2) still finds Attic although only two rows remain, so rows keep the key they were
        // added under instead of closing up.
        assertEquals("Attic", list.entries.get(2).name);

        // Scrolled to the end of a longer list, which then shrinks: a tap picks the row drawn there.
        for (int i = 0; i < 7; i++) {
            NetMessage msg = MessageFactory.create(5);
            msg.text = "Camera " + i;
            lobby.updateServerEntry(msg, "127.0.0.2" + i);
        }
        touch(activity, MotionEvent.ACTION_DOWN, 900, 600);
        touch(activity, MotionEvent.ACTION_MOVE, 900, 100);
        touch(activity, MotionEvent.ACTION_UP, 900, 100);
        // The 500-unit upward drag is more than the list can move: with 100 per row and 580 shown,
        // nine rows stop at 9·100 − 580 = 320.
        assertEquals(9 * 100 - 580, list.scrollOffset);
        for (int i = 0; i < 7; i++) lobby.updateServerEntry(MessageFactory.create(7), "127.0.0.2" + i);
        lobby.draw(new Canvas(screen));
        tap(activity, 900, 280);
        // Picking a row sets serverAddress and moves the bean to state 5.
        waitFor(() -> bean.state == 5);
        assertEquals("127.0.0.3", bean.serverAddress);
        stop(controller);
    }

    @Test
    public void savedCamerasAreShownClearedAndKeptAcrossPauseAndResume() throws Exception {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        GameScene lobby = enterLobby(activity);
        announce("127.0.0.1", 5, 0xFFFF0000, "Kitchen");
        announce("127.0.0.2", 5, 0xFF00FF00, "Garden");
        waitFor(() -> bean.savedCameras.size() == 2);
        // Garden is first among the saved cameras although Kitchen was announced first.
        assertEquals("Garden", bean.savedCameras.firstEntry().getValue().name);

        // (405, 460) turns on saved mode, in which the list shows the bean's saved cameras as the
        // very same object, not a copy.
        tap(activity, 405, 460);
        waitFor(() -> lobby.savedMode);
        assertTrue(lobby.serverList.entries == bean.savedCameras);
        // A second visit starts afresh: Saved works again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> bean.getEntity() instanceof MenuScene);
        GameScene again = enterLobby(activity);
        // A fresh lobby starts with its own list, so Saved has to be tapped again to share the
        // saved one.
        assertTrue(again.serverList.entries != bean.savedCameras);
        tap(activity, 405, 460);
        waitFor(() -> again.serverList.entries == bean.savedCameras);
        // (155, 460) leaves saved mode with an empty list, yet the saved cameras keep both
        // entries: the lobby drops its reference and does not clear the shared object.
        tap(activity, 155, 460);
        waitFor(() -> !again.savedMode && again.serverList.entries.isEmpty());
        assertEquals(2, bean.savedCameras.size());

        bean.deviceName = "Porch";
        bean.color = 0xFF123456;
        // Pause must write the name, colour and cameras out. Wiping them in memory before resume
        // shows resume reads them back from storage.
        controller.pause();
        bean.deviceName = null;
        bean.savedCameras.clear();
        controller.resume();
        assertEquals("Porch", bean.deviceName);
        assertEquals(0xFF123456, bean.color);
        // After reloading, index 0 holds Garden and index 1 holds the camera from 127.0.0.1.
        assertEquals("Garden", bean.savedCameras.get(0).name);
        assertEquals("127.0.0.1", bean.savedCameras.get(1).address);
        stop(controller);
    }

    @Test
    public void aTruncatedSaveFileGivesTheDefaults() throws Exception {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        // The file is written after pause, whose own save would otherwise replace it, and is read
        // back by resume.
        controller.pause();
        try (DataOutputStream out = new DataOutputStream(activity.openFileOutput("WIFI_CAMERA", Context.MODE_PRIVATE))) {
            // A name then three ints is a cut-short file. The loader rejects all of it: even the
            // readable name Porch gives way to the device model, and the list stays empty.
            out.writeUTF("Porch");
            out.writeInt(7);
            out.writeInt(3);
            out.writeInt(19891);
        }
        controller.resume();
        assertEquals(Build.MODEL, bean.deviceName);
        assertTrue(bean.savedCameras.isEmpty());
        stop(controller);
    }

    @Test
    public void nameAndColourAreChosenInTheirDialogs() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        GameScene lobby = enterLobby(activity);

        // (405, 200) opens the name dialog filled with the current name. Its positive button
        // stores the edit in the bean and retitles the lobby.
        tap(activity, 405, 200);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(bean.deviceName, activity.nameEditText.getText().toString());
        activity.nameEditText.setText("Kitchen");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Kitchen".equals(lobby.titleSprite.payload));
        assertEquals("Kitchen", bean.deviceName);

        // (155, 200) opens the colour picker.
        tap(activity, 155, 200);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(android.R.id.content);
        // A fixed 600×600 layout puts the wheel's centre at (300, 300), so a touch at (550, 300)
        // is 250 to its right.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 600, 600);
        // Right of the centre on the ring is hue 0, red; releasing in the centre takes it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 550, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 550, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 300, 0));
        // The chosen colour reaches both the bean and the lobby's paint, and the picker closes.
        assertEquals(0xFFFF0000, bean.color);
        assertEquals(0xFFFF0000, lobby.colorPaint.getColor());
        assertTrue(!picker.isShowing());
        stop(controller);
    }

    @Test
    public void wifiSettingsInfoAndBackToTheMenu() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameBean bean = activity.gameBean;
        enterLobby(activity);
        // (155, 330) starts the system Wi-Fi settings, and (405, 330) shows an info alert. BACK
        // sent to the activity then returns to the menu with that alert open.
        tap(activity, 155, 330);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity, 405, 330);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> bean.getEntity() instanceof MenuScene);
        stop(controller);
    }

    @Test
    public void draggingScrollsTheListWithinItsLength() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        GameScene lobby = enterLobby(activity);
        for (int i = 0; i < 8; i++) {
            NetMessage msg = MessageFactory.create(5);
            msg.text = "Camera " + i;
            lobby.updateServerEntry(msg, "127.0.0.1" + i);
        }
        ScoreBoard list = lobby.serverList;
        touch(activity, MotionEvent.ACTION_DOWN, 900, 600);
        touch(activity, MotionEvent.ACTION_MOVE, 900, 100);
        touch(activity, MotionEvent.ACTION_UP, 900, 100);
        assertEquals(8 * 100 - 580, list.scrollOffset);
        // Dragging down from 150 to 700, with only DOWN and UP, ends at offset 0: the list never
        // scrolls above its top.
        touch(activity, MotionEvent.ACTION_DOWN, 900, 150);
        touch(activity, MotionEvent.ACTION_UP, 900, 700);
        assertEquals(0, list.scrollOffset);

        // Scrolled again, a tap whose finger reports a small move still picks the row under it.
        touch(activity, MotionEvent.ACTION_DOWN, 900, 600);
        touch(activity, MotionEvent.ACTION_MOVE, 900, 100);
        touch(activity, MotionEvent.ACTION_UP, 900, 100);
        lobby.draw(new Canvas(Bitmap.createBitmap(1280, 752, Bitmap.Config.ARGB_8888)));
        // A 2-unit move between DOWN and UP still counts as a tap. At offset 220 the row under
        // height 300 is the fourth one added, 127.0.0.13.
        touch(activity, MotionEvent.ACTION_DOWN, 900, 300);
        touch(activity, MotionEvent.ACTION_MOVE, 900, 298);
        touch(activity, MotionEvent.ACTION_UP, 900, 298);
        waitFor(() -> activity.gameBean.state == 5);
        assertEquals("127.0.0.13", activity.gameBean.serverAddress);
        stop(controller);
    }
}
