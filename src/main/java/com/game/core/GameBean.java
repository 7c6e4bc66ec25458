/*
 * Application object created before any activity. onCreate sets a 1280x752 identity scale, creates
 * the caches, network helpers and camera options, and stores the resource texts in the layout
 * classes' static fields. Its plain fields are written and read across the controller thread,
 * scenes, spinners and network threads; only the maps are concurrent.
 */
package com.game.core;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;

import com.game.wifiwebcam.MainActivity;
import com.game.wifiwebcam.R;
import com.game.window.WebcamService;

import java.util.concurrent.ConcurrentSkipListMap;

import app.graphics.DrawableCache;
import app.camera.SpinnerBinder;
import app.layout.ScreenLayout;
import app.model.CameraEntry;
import app.net.ClientRegistry;
import app.net.MulticastServer;
import app.render.GameEntity;
import app.render.PaintCache;
import app.render.ScaleInfo;
import app.webcam.CameraOptions;
import ui.Layout;

/**
 * The application object: the state that scenes, the activity and the webcam service share.
 * state is the scene on screen, status the scene the controller runs, nextScene a request
 * (MainActivity.NONE for none).
 */
public class GameBean extends Application {
    public MainActivity activity;
    public Handler handler;
    public WebcamService webcamService;
    /**
     * -1 before any scene, so the first pass of CoreController.run always builds one.
     */
    public int state = -1;
    public int status;
    public int nextScene;
    public GameEntity entity;

    public String deviceName;
    public int color;
    public ConcurrentSkipListMap<Integer, CameraEntry> savedCameras = new ConcurrentSkipListMap<>();
    public String serverAddress;
    public Uri photoUri;
    /** Where the camera announces itself: a setting, the broadcast address unless set. */
    public String announceAddress = System.getProperty("wifiwebcam.announce", "255.255.255.255");

    public ScaleInfo scale;
    public DrawableCache drawableCache;
    public PaintCache paintCache;
    public ClientRegistry clientRegistry;
    public MulticastServer udpClient;

    public CameraOptions cameraOptions;
    public int optionIndex;
    public int previewSizeIndex;
    public SpinnerBinder spinners;

    @Override
    public void onCreate() {
        super.onCreate();
        scale = new ScaleInfo();
        // Identity scale until CoreController.onSizeChanged supplies the real surface size.
        scale.scaleX = scale.scaleY = 1.0F;
        scale.cellX = 1280;
        scale.cellY = 752;
        scale.cornerRadius = 20.0F;
        drawableCache = new DrawableCache(this);
        paintCache = new PaintCache(this);
        clientRegistry = new ClientRegistry();
        udpClient = new MulticastServer();
        cameraOptions = new CameraOptions(this);
        // Layout texts are stored in static fields here, before any scene is built.
        ScreenLayout.primaryMessage = getString(R.string.disconnected);
        ScreenLayout.secondaryMessage = getString(R.string.connecting);
        ScreenLayout.noticeText = getString(R.string.saveFailed);
        Layout.emptyListText = getString(R.string.noCameras);
    }

    /** Starts over: the controller begins again with the splash scene. */
    public final void restore() {
        // Sets status to -3 and requests scene 0 through nextScene, which the controller applies
        // before comparing status with state.
        status = -3;
        nextScene = 0;
    }

    public final GameEntity getEntity() {
        return entity;
    }
}
