/*
 * Checks the activity's platform pieces one at a time: bar hiding and cutout flags, the permission
 * flow that raises scene events, the once-per-process Mobile Ads start, the executors that post to
 * the main looper, the webcam service's notification channel, sign-in option equality and some ads
 * helpers. Most tests start at the menu and stop the controller. The ads and executor tests work
 * on process-wide singletons, so what they set or reset carries into later tests.
 */
package com.game.wifiwebcam;

import static com.game.wifiwebcam.AppTestSupport.startToMenu;
import static com.game.wifiwebcam.AppTestSupport.stop;
import static com.game.wifiwebcam.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.game.core.GameBean;
import com.game.window.WebcamService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.I1;
import com.google.android.gms.internal.ads.J8;
import com.google.android.gms.internal.ads.Nl;
import com.google.android.gms.internal.ads.O7;
import com.google.android.gms.internal.ads.Xt;
import com.google.android.gms.internal.ads.al;
import com.google.android.gms.internal.ads.cl;
import com.google.android.gms.internal.ads.ll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adsclient.ConfigHolder;
import adsclient.MobileAdsSettingManager;
import adsutil.AdSession;
import app.auth.DefaultAuthOptions;
import app.render.GameEntity;
import app.threading.AppExecutors;
import app.threading.DispatchExecutor;
import app.webcam.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /** A scene that records the events the activity hands it. */
    static final class RecordingScene extends GameEntity {
        final List<Integer> events = new ArrayList<>();

        RecordingScene(GameBean bean) {
            super(bean);
        }

        @Override public void reset() {}
        @Override public void update(long time) {}
        @Override public void draw(Canvas canvas) {}
        @Override public void release() {}

        @Override
        public void onEvent(int eventId) {
            events.add(eventId);
        }
    }

    @Test
    public void barsThatShowAgainAreHiddenThreeSecondsLater() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Start-up sets translucent navigation and lets the layout reach into the short-edge
        // display cutout.
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);

        // Clearing the flag and reporting the status bar visible makes the activity set the flag
        // again, but only after at least 3000 ms of real time.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        long shown = System.currentTimeMillis();
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setVisible(WindowInsets.Type.statusBars(), true).build());
        waitFor(() -> (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        assertTrue(System.currentTimeMillis() - shown >= 3000);

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Regaining window focus reapplies the flag at once, with no delay.
        activity.onWindowFocusChanged(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        stop(controller);
    }

    @Test
    public void permissionsFireTheirEventAtOnceOrAfterTheAnswer() {
        ActivityController<MainActivity> controller = startToMenu();
        MainActivity activity = controller.get();
        controller.pause();
        RecordingScene scene = new RecordingScene(activity.gameBean);
        activity.gameBean.entity = scene;

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Message 16 with CAMERA already granted raises event 16 straight away.
        activity.handler.sendEmptyMessage(16);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(16), scene.events);

        // Message 17 needs WRITE_EXTERNAL_STORAGE, which is not granted, so it requests it and
        // raises nothing yet.
        activity.handler.sendEmptyMessage(17);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(16), scene.events);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The event follows the answer whatever it is. A denial (-1) on request 2 still raises 17,
        // and a grant on request 1 raises 16, even though this test never asked for CAMERA again.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(Arrays.asList(16, 17, 16), scene.events);

        try {
            activity.checkAndRequestPermission("", 16, 1);
            fail();
        } catch (IllegalArgumentException expected) {
            // An empty permission name is refused.
        }
        stop(controller);
    }

    @Test
    public void mobileAdsStartOncePerProcessWithTheTestDevices() {
        MobileAdsSettingManager ads = MobileAdsSettingManager.getInstance();
        // The settings manager is process-wide, so its flags are reset first to keep this test
        // from depending on activities created earlier.
        ads.started = false;
        ads.finished = false;
        // Both flags on: the background pool initialises.
        ConfigHolder.instance.flags.set(O7.ya, true);
        ConfigHolder.instance.flags.set("init_on_background_thread", true);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(ads.started);
        waitFor(() -> ads.finished);
        ConfigHolder.instance.flags.set("init_on_background_thread", false);
        // Start-up registers ten test device ids in the request configuration.
        assertEquals(10, MobileAds.getRequestConfiguration().testDeviceIds.size());

        ads.finished = false;
        // A second activity finds the manager already started and does not initialise again, so
        // finished stays false.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(ads.finished);
        first.destroy();
        second.destroy();
    }

    @Test
    public void executorsRunWorkOnTheMainThreadOrAtOnce() throws Exception {
        List<Thread> ran = new ArrayList<>();
        // Posting from a worker thread only queues the work. Nothing runs until the main looper is
        // idled, and then it runs on the main thread.
        Thread worker = new Thread(() -> AppExecutors.getInstance().postToMainThread(() -> ran.add(Thread.currentThread())));
        worker.start();
        worker.join();
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ran.get(0));

        Object handler = AppExecutors.getInstance().mainHandler.handler;
        // DispatchExecutor(0) also queues on the main looper instead of running in the caller, and
        // keeps using the main handler already held.
        new DispatchExecutor(0).execute(() -> ran.add(Thread.currentThread()));
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ran.size());
        assertSame(handler, AppExecutors.getInstance().mainHandler.handler);

        // DispatchExecutor(1) runs the work at once on whichever thread calls execute.
        Thread other = new Thread(() -> new DispatchExecutor(1).execute(() -> ran.add(Thread.currentThread())));
        other.start();
        other.join();
        assertSame(other, ran.get(2));
    }

    @Test
    public void theWebcamNotificationPostsOnTheAppsChannel() {
        // Starting the service puts it in the foreground with a notification on the channel
        // NotificationHelper creates, and that channel is also registered with the
        // NotificationManager.
        ServiceController<WebcamService> service = Robolectric.buildService(WebcamService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        String channel = NotificationHelper.createChannel().getId();
        assertEquals(channel, notification.getChannelId());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(channel, manager.getNotificationChannel(channel).getId());
        service.destroy();
    }

    @Test
    public void signInOptionsAreAllEqual() {
        // Every instance equals the shared INSTANCE and hashes alike, while an object of another
        // type is unequal.
        assertEquals(DefaultAuthOptions.INSTANCE, new DefaultAuthOptions());
        assertEquals(DefaultAuthOptions.INSTANCE.hashCode(), new DefaultAuthOptions().hashCode());
        assertNotEquals(DefaultAuthOptions.INSTANCE, new Object());
    }

    @Test
    public void adsInternalsPlaceTheAdAndDropNulls() {
        // Each row pairs a position code with the two RelativeLayout rules the test expects to be
        // TRUE. Rules 9 to 12 are ALIGN_PARENT_LEFT, TOP, RIGHT and BOTTOM, so codes 0, 1, 2 and 3
        // read as top-left, top-right, bottom-right and bottom-left. Code 7 is expected to give
        // top-right as well.
        int[][] corners = {{0, 10, 9}, {2, 12, 11}, {3, 12, 9}, {1, 10, 11}, {7, 10, 11}};
        for (int[] corner : corners) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            ll.b(params, corner[0]);
            int[] rules = params.getRules();
            assertEquals(RelativeLayout.TRUE, rules[corner[1]]);
            assertEquals(RelativeLayout.TRUE, rules[corner[2]]);
        }

        View ad = new View(RuntimeEnvironment.getApplication());
        FrameLayout oldParent = new FrameLayout(RuntimeEnvironment.getApplication());
        oldParent.addView(ad);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.addView(new View(RuntimeEnvironment.getApplication()));
        // The ad view starts inside another parent, and the container already holds a view. The
        // assertions expect the ad taken from its old parent to end up as the container's only
        // child, sized WRAP_CONTENT.
        ll placer = new ll(new AdSession(), new Xt(new J8()), new cl("policy"), new al(ad), null, null, Runnable::run, null, null);
        assertTrue(placer.c(container, false));
        assertSame(ad, container.getChildAt(0));
        assertEquals(1, container.getChildCount());
        assertEquals(0, oldParent.getChildCount());
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, ad.getLayoutParams().width);
        assertFalse(new ll(new AdSession(), new Xt(new J8()), null, new al(null), null, null, Runnable::run, null, null).c(container, true));

        Nl item = new Nl();
        // The expectations: nulls dropped and order kept for argument 8, an empty list back for 7,
        // and null for 10.
        assertEquals(Arrays.asList(item, item), new I1(8).apply(Arrays.asList(null, item, null, item)));
        assertTrue(((List<?>) new I1(7).apply(new ArrayList<>())).isEmpty());
        assertNull(new I1(10).apply(new ArrayList<>()));
    }
}
