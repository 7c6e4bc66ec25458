/*
 * Runs a foreground service that shows a floating camera overlay and serves remote viewers.
 * onStartCommand posts the notification, builds the camera and menu views around one shared
 * WindowLayout, registers a receiver, starts the client registry and multicast announcer, and then
 * posts MSG_OVERLAY to add the camera window. Registry callbacks come in through onPacketReceived,
 * which records viewers in the registry's maps and posts UI_NEW_VIEWER to the service handler.
 * handleMessage then refreshes the viewer-list dialog and slides a badge toward the screen centre.
 * onDestroy removes the windows and then releases the camera, the image server, the registry, the
 * multicast server and the receiver.
 */
package com.game.window;

import adapter.ItemChangeListener;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compat.ChannelConfigurator;

import foreground.ForegroundHelper;

import app.protocol.MessageFactory;

import receiver.ScreenReceiver;

import app.render.IconStyle;
import app.render.ScaleInfo;

import app.webcam.ButtonClickListener;
import app.webcam.CameraView;
import app.webcam.EntryCache;
import app.webcam.MenuView;
import app.webcam.NotificationHelper;
import app.webcam.SlideOverlay;
import app.webcam.WebcamDrawer;
import app.webcam.WindowLayout;

import com.game.core.GameBean;
import com.game.wifiwebcam.MainActivity;
import com.game.wifiwebcam.R;
import app.protocol.NetMessage;

import app.model.CameraEntry;
import app.net.ClientInfo;
import app.net.ClientRegistry;
import app.net.ImageServer;
import app.net.MulticastServer;
import app.net.SceneHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class WebcamService extends Service implements Handler.Callback, SceneHandler{

    /**
     * Posts what code 15 to the application-wide handler held by gameBean, not to this service's
     * handler, so it runs on that handler's looper.
     */
    @Override // SceneHandler
    public final void onPreviewReady() {
        gameBean.handler.sendEmptyMessage(15);
    }


    @Override // SceneHandler
    public final void onPacketReceived(NetMessage msg, int senderId) {
        if (msg.type == 6) {
            // register the new viewer and welcome it
            ClientRegistry registry = clientRegistry;
            // The sender must already have an endpoint entry, because a missing one leaves info
            // null and reading its address throws.
            ClientInfo info = registry.endpoints.get(senderId);
            CameraEntry viewer = new CameraEntry();
            viewer.id = senderId;
            // The packet's value becomes the viewer's colour and its text becomes the name.
            // UI_NEW_VIEWER later calls equals and length on that name, so it must not be null.
            viewer.color = msg.value;
            viewer.name = msg.text;
            viewer.address = info.address;
            // The entry goes into clients before UI_NEW_VIEWER is posted, since that handler looks
            // it up there on the main thread.
            registry.clients.put(senderId, viewer);
            // arg1 carries the sender id that handleMessage uses to find this entry; arg2 is
            // unused.
            handler.sendMessage(handler.obtainMessage(UI_NEW_VIEWER, senderId, 0));
            // The welcome goes back to the sender through the registry.
            NetMessage reply = MessageFactory.create(2);
            // Setting target addresses the type 2 reply to this one sender when the registry sends
            // it.
            reply.target = senderId;
            clientRegistry.send(reply);
        }

        // A type 3 packet drops the sender from all three maps, but only if it registered as a
        // viewer.
        if (clientRegistry.clients.get(senderId) != null && msg.type == 3) {
            // A leave from a sender that never registered changes nothing, so its endpoint entry
            // stays. No UI message is posted here.
            ClientRegistry registry = clientRegistry;
            // senderId is boxed so that remove(Object) is called.
            registry.clients.remove(Integer.valueOf(senderId));
            registry.endpoints.remove(Integer.valueOf(senderId));
            registry.clientData.remove(Integer.valueOf(senderId));
        }
    }
    ///////////// UI TASKS ///////////////

    private static final int
        MSG_SELF_KILL = 1,
        MSG_OVERLAY = 2,
        MSG_SCREEN_UPDATED = 4,
        MSG_SHOW_VIEWERS_DIALOG = 5,
        UI_NEW_VIEWER = 6,
        UI_DISABLE_ROTATION = 7;

    /**
     * Main overlay window. It also owns the Camera and the ImageServer worker that onDestroy shuts
     * down.
     */
    public CameraView cameraView;
    /**
     * Second overlay. isOverlapping tests against its on-screen box, and removeIconView takes it
     * off the window manager.
     */
    public MenuView menuView;
    public GameBean gameBean;
    public Handler handler;
    public ClientRegistry clientRegistry;
    public WindowManager windowManager;
    public WindowLayout windowLayout;
    public ScreenReceiver screenReceiver;
    /**
     * Stays null until the viewer dialog is first shown. Until then UI_NEW_VIEWER skips the list
     * sync and only shows the badge.
     */
    public EntryCache deviceListAdapter;
    public AlertDialog dialog;
    public MulticastServer multicastServer;
    /**
     * Set to 1 once the views are built in onStartCommand, and to 6 just before the service stops
     * itself.
     */
    public int state;
    public boolean enabled;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // From Android O on, a notification must name an existing channel, so the channel is
        // registered before the builder runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationHelper.createChannel();
            ChannelConfigurator.prepareChannel(channel);
            ChannelConfigurator.configureChannel(channel);
            ChannelConfigurator.adjustChannel(channel);
            ChannelConfigurator.finishChannel(channel);
            ((NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE
            )).createNotificationChannel(channel);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for pending intents from Android 12 on. FLAG_UPDATE_CURRENT
        // makes an existing matching PendingIntent take this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplication(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this);
        builder
              .setAutoCancel(true)
              .setSmallIcon(R.drawable.webcam)
              .setTicker(getText(R.string.web))
              .setContentTitle(getText(R.string.qr))
              .setContentText(getText(R.string.qrScan))
              .setWhen(System.currentTimeMillis())
              .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationHelper.setChannelId(builder);
        } Notification notification = builder.build();
        // Below Android 13 the service goes foreground directly. From 13 on, ForegroundHelper does
        // it and a failure is only logged, so the service keeps running without foreground status.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(1, notification);
        } else {
            try {ForegroundHelper.startForeground(this,
                notification);} catch (Exception e) {
                Log.v("TEST", "WebcamService startNotification Fail:" + e) ;
            }
        }
        
        // onStartCommand runs on the main thread, so every message handled below runs there and
        // may touch views.
        handler = new Handler(Looper.myLooper(), this);
        // Requires the application object to be a GameBean; any other class makes this cast throw.
        gameBean = (GameBean) getApplicationContext();
        gameBean.webcamService = this;

        windowLayout = new WindowLayout();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        CameraView newCameraView = new CameraView(this);
        newCameraView.game = gameBean;
        newCameraView.service = this;
        SurfaceHolder holder = newCameraView.getHolder();
        newCameraView.holder = holder;
        // Registering the view as its own holder callback lets it react when its surface is
        // created and destroyed.
        holder.addCallback(newCameraView);
        // Old platform levels need the push-buffers type for camera preview; newer ones set it
        // automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        newCameraView.layout = windowLayout;
        newCameraView.windowManager = windowManager;
        // A SurfaceView skips onDraw by default. Clearing this flag lets the view's drawer paint
        // over it.
        newCameraView.setWillNotDraw(false);
        newCameraView.drawer = new WebcamDrawer(gameBean);
        cameraView = newCameraView;

        MenuView newMenuView = new MenuView(this);
        newMenuView.service = this;
        newMenuView.layout = windowLayout;
        newMenuView.windowManager = windowManager;
        (newMenuView.drawer = new WebcamDrawer(gameBean)).setState(1);
        menuView = newMenuView;
        state = 1;
        
        screenReceiver = new ScreenReceiver(6, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_CONFIGURATION_CHANGED reaches only receivers registered at runtime, so it has to
        // be registered here in code.
        registerReceiver(screenReceiver, intentFilter);

        clientRegistry = gameBean.clientRegistry;
        // This service becomes the registry's listener before listen starts, so packets that
        // arrive right away are delivered to onPacketReceived.
        clientRegistry.listener = this;
        clientRegistry.listen();
        (multicastServer = new MulticastServer()).announce(gameBean);
        // Posting instead of calling inline adds the camera window after onStartCommand returns,
        // on the handler's looper.
        handler.sendEmptyMessage(MSG_OVERLAY);

        // The default result is START_STICKY for current targets, so the system may restart the
        // service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * This stores the full display size in windowLayout, and callers refresh it before sizing or centring
     * overlays.
     */
    public final void updateScreenSize() {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the stored size is the whole physical display,
        // not only the app area.
        display.getRealMetrics(dm);
        windowLayout.screenWidth = dm.widthPixels;
        windowLayout.screenHeight = dm.heightPixels;
    }

    /**
     * Only reports overlap while the menu's sub-state is 2. Sizes come from the layout params and
     * positions from the views. Example: camera at (100,100), 350x250, and menu at (400,300),
     * 120x120, give 100<520, 450>400, 100<420 and 350>300, so they overlap. Edges that only touch
     * do not count, because every comparison is strict.
     */
    public final boolean isOverlapping() {
        if (menuView.getSubState() != 2) return false;
    
        // The camera box uses params and the menu box uses overlayParams. Both must hold pixel
        // sizes, not MATCH_PARENT or WRAP_CONTENT values.
        int redCircleWidth = windowLayout.params.width;
        int redCircleHeight = windowLayout.params.height;
    
        int greenCircleWidth = windowLayout.overlayParams.width;
        int greenCircleHeight = windowLayout.overlayParams.height;
    
        View redCircle = cameraView;
        View greenCircle = menuView;
    
        // Get the absolute position of the red circle
        int[] redCircleLocation = new int[2];
        redCircle.getLocationOnScreen(redCircleLocation);
        int redCircleX = redCircleLocation[0];
        int redCircleY = redCircleLocation[1];
    
        int[] greenCircleLocation = new int[2];
        greenCircle.getLocationOnScreen(greenCircleLocation);
        int greenCircleX = greenCircleLocation[0];
        int greenCircleY = greenCircleLocation[1];
    
        // Check if the red circle intersects with the green circle
        if (redCircleX < greenCircleX + greenCircleWidth &&
                redCircleX + redCircleWidth > greenCircleX &&
                redCircleY < greenCircleY + greenCircleHeight &&
                redCircleY + redCircleHeight > greenCircleY) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Every message is reported as handled by returning true, including unknown codes, which
        // fall to the empty default.
        switch (msg.what) {
            case MSG_SHOW_VIEWERS_DIALOG:
            // Inflating with a null root drops the layout's root params, and the dialog's setView
            // sizes it instead.
            View dialogView = LayoutInflater.from(WebcamService.this).inflate(R.layout.device_list, null);
            RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
            ConcurrentSkipListMap<Integer, CameraEntry> viewerMap = gameBean.clientRegistry.clients;
            EntryCache adapter = new EntryCache();
            // The adapter gets a copy, so later registry changes reach the list only through the
            // notifications sent for UI_NEW_VIEWER.
            adapter.map = new ConcurrentSkipListMap<>(viewerMap);
            deviceListAdapter = adapter;
            LinearLayoutManager layoutManager = new LinearLayoutManager();
            layoutManager.Q0(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(deviceListAdapter);
            ImageButton closeButton = dialogView.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new ButtonClickListener(0, this));
            AlertDialog.Builder builder = new AlertDialog.Builder(WebcamService.this);
            builder.setView(dialogView);
            dialog = builder.create();
            // A service has no activity window, so the dialog needs an overlay window type:
            // TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT before. Both need the
            // overlay permission.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            break;
            
            case UI_NEW_VIEWER:
            // arg1 is the sender id put there by onPacketReceived.
            int viewerId = msg.arg1;
            ConcurrentSkipListMap<Integer, CameraEntry> viewers = clientRegistry.clients;
            EntryCache listAdapter = deviceListAdapter;
            if (listAdapter != null) {
                // sync the dialog's list with the registry, notifying new and changed rows
                for (Map.Entry<Integer, CameraEntry> entry : viewers.entrySet()) {
                    Integer key = entry.getKey();
                    CameraEntry value = entry.getValue();
                    ConcurrentSkipListMap<Integer, CameraEntry> cached = listAdapter.map;
                    CameraEntry previous = cached.get(key);
                    // index is the key's row in the adapter's copy, which keeps departed viewers,
                    // so insert and change notifications match adapter rows.
                    int index = cached.headMap(key).size();
                    ItemChangeListener listener = listAdapter.listener;
                    if (previous == null) {
                        // index is computed before the put, so it counts the keys smaller than the
                        // new one. Example: copy keys {2,5,9} and new key 7 give headMap size 2,
                        // and the row is inserted at position 2.
                        cached.put(key, value);
                        listener.onItemInserted(index);
                    } else if (!previous.name.equals(value.name) || previous.color != value.color) {
                        // A re-registration with the same name and colour sends no notification.
                        // Only a changed name or colour replaces the row in place.
                        cached.put(key, value);
                        listener.onItemChanged(index);
                    }
                }
            }

            CameraEntry viewer = null;
            Iterator<CameraEntry> iterator = viewers.values().iterator();
            while (iterator.hasNext()) {
                CameraEntry candidate = iterator.next();
                // Entries are stored under their own id, so this finds the one put into clients by
                // onPacketReceived, unless its leave packet has already removed it.
                if (candidate.id == viewerId) {
                    viewer = candidate;
                    break;
                } 
            }
            // If the viewer left before this message ran, there is no entry and no badge is shown.
            if (viewer == null) {
                break;
            }
            String label = viewer.name;
            // The badge appears only while the camera overlay is on screen, and it starts from
            // that overlay's position.
            if (cameraView != null && cameraView.isShown()) {
                updateScreenSize();
                ScaleInfo scaleInfo = gameBean.scale;
                // The badge is a square whose side is 120 scaled by the smaller axis. Example:
                // scaleX 1.5 and scaleY 2.0 give 1.5 x 120 = 180 px.
                int size = (int)((scaleInfo.scaleX > scaleInfo.scaleY ? scaleInfo.scaleY : scaleInfo.scaleX) * 120.0F);
                WindowManager.LayoutParams viewParams = windowLayout.params;
                // extraParams is replaced for each new viewer, so it always describes the most
                // recent badge only.
                windowLayout.extraParams = WindowLayout.createLayoutParams(viewParams.x, viewParams.y, viewParams.gravity, size, size, 296);
                WindowManager.LayoutParams boxParams = windowLayout.extraParams;

                SlideOverlay slideOverlay = new SlideOverlay(WebcamService.this);
                slideOverlay.layout = windowLayout;
                slideOverlay.windowManager = windowManager;
                int boxWidth = boxParams.width;
                int boxHeight = boxParams.height;
                IconStyle iconStyle = new IconStyle(viewer.color);
                WebcamDrawer drawer = new WebcamDrawer(gameBean);
                slideOverlay.drawer = drawer;
                // only the first letter of the viewer name is shown
                drawer.label = label.length() > 0 ? label.substring(0, 1) : label;
                drawer.width = boxWidth;
                drawer.height = boxHeight;
                drawer.fillPaint = iconStyle;
                (drawer.textPaint = new Paint()).setARGB(255, 0, 0, 0);
                // The letter's text size equals the badge width, so one glyph fills most of the
                // square.
                float textSize = boxWidth;
                drawer.textPaint.setTextSize(textSize);
                drawer.textPaint.setAntiAlias(true);
                drawer.textPaint.setTextAlign(Paint.Align.CENTER);
                (drawer.shadowPaint = new Paint()).setARGB(255, 255, 255, 255);
                drawer.shadowPaint.setTextSize(textSize);
                drawer.shadowPaint.setAntiAlias(true);
                drawer.shadowPaint.setTextAlign(Paint.Align.CENTER);
                drawer.shadowPaint.setStyle(Paint.Style.STROKE);
                drawer.shadowPaint.setStrokeWidth(5.0F);
                // Example: text size 180 with a descent of 40 gives an offset of (180 - 40) / 2 =
                // 70.
                drawer.textOffset = (textSize - drawer.textPaint.getFontMetrics().descent) / 2.0F;
                slideOverlay.drawer.setState(4);

                int centerX = (windowLayout.screenWidth - boxParams.width) / 2;
                int centerY = (windowLayout.screenHeight - boxParams.height) / 2;
                int startX = boxParams.x;
                int startY = boxParams.y;
                int steps = 20;

                // Integer division truncates. Example: a screen 1080 wide, a 180 box and startX 0
                // give centerX 450 and stepX 22, so twenty steps reach 440 while targetX keeps the
                // exact 450.
                slideOverlay.stepX = (centerX - startX)/steps;
                slideOverlay.stepY = (centerY - startY)/steps;
                slideOverlay.targetX = centerX;
                slideOverlay.targetY = centerY;
                slideOverlay.state = 0;

                // Each new viewer adds a separate overlay window; nothing here removes earlier
                // badges.
                windowManager.addView(slideOverlay, windowLayout.extraParams);
            }
            break;

            case MSG_OVERLAY:
            ScaleInfo overlayScale = gameBean.scale;
            float scale = overlayScale.scaleX;
            if (scale > overlayScale.scaleY) {
                scale = overlayScale.scaleY;
            }
            // Window size is 350x250 scaled by the smaller axis. Example: scale 2 gives 700x500,
            // placed at 0,0.
            windowLayout.width = (int)(350.0F * scale);
            windowLayout.height = (int)(scale * 250.0F);
            updateScreenSize();
            windowLayout.params = WindowLayout.createLayoutParams(0, 0, 51, windowLayout.width, windowLayout.height, 16777512);

            // Attaching the view lets its surface be created, which fires the holder callback set
            // up in onStartCommand.
            windowManager.addView(cameraView, windowLayout.params);
            break;

            case MSG_SCREEN_UPDATED:
            cameraView.refreshLayout();
            break;

            case UI_DISABLE_ROTATION:
            // Adds FLAG_KEEP_SCREEN_ON to the camera window. The flag takes effect only after
            // updateViewLayout pushes the changed params.
            windowLayout.params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            windowManager.updateViewLayout(cameraView, windowLayout.params);
            break;

            case MSG_SELF_KILL:
            state = 6;
            // stopSelf leads to onDestroy, which tears down the windows, camera and servers.
            stopSelf();
            break;

            default:
            break;
        } return true;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public final void onDestroy() {
        // removeView throws IllegalArgumentException when the view was never attached, for example
        // if MSG_OVERLAY never ran. The exception is only logged so the rest of the teardown still
        // runs.
        try {if (this.cameraView != null) this.windowManager.removeView(this.cameraView);}
        catch (IllegalArgumentException ex) {Log.v("TEST", "removeIconView e:"+ex.toString());}
        removeIconView();

        // cameraView is dereferenced without a check, so this relies on onStartCommand having run.
        CameraView view = this.cameraView;
        Camera camera = view.camera;
        if (camera != null) {
            // The preview is stopped and the callback cleared before release, and the field is
            // nulled because a released Camera cannot be used again.
            camera.stopPreview();
            view.camera.setPreviewCallback(null);
            view.camera.release();
            view.camera = null;
        }
        ImageServer imageServer = view.worker;
        if (imageServer != null) {
            ServerSocket serverSocket = imageServer.serverSocket;
            if (serverSocket != null) {
                try {
                    // Closing the server socket makes a thread blocked in accept on it throw, so
                    // it can leave its loop.
                    serverSocket.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            Handler imageHandler = imageServer.handler;
            if (imageHandler != null) {
                // Quitting the looper ends the message loop of the thread it belongs to.
                imageHandler.getLooper().quit();
            } else {
                Log.v("TEST", "ImageServer handler==null");
            }
            imageServer.running = false;
            view.worker = null;
        }
        view.setVisibility(View.GONE);

        if (clientRegistry != null) {
            clientRegistry.close();
        }
        MulticastServer server = multicastServer;
        if (server != null) {
            // The socket is closed only while the server is marked running, so a stopped server is
            // not closed a second time.
            if (server.running) {
                server.running = false;
                server.socket.close();
            }
            Handler multicastHandler = server.handler;
            if (multicastHandler != null) {
                multicastHandler.getLooper().quit();
            } else {
                Log.v("TEST", "MulticastServer handler==null");
            }
        }
        // Must match the registerReceiver call in onStartCommand, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(screenReceiver);
    }

    /**
     * Takes the menu overlay off the window manager, logging instead of throwing when it is not
     * attached. onDestroy calls it after removing the camera overlay.
     */
    public final void removeIconView() {
        try {
            if (this.menuView != null)
                this.windowManager.removeView(menuView);
        } catch (IllegalArgumentException ex) {
            Log.v("TEST", "removeRemoveView e:"+ex.toString());
        }
    }
}
