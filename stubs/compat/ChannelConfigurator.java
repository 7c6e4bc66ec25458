// Stand-in for AndroidX NotificationChannelCompat's builder steps: each sets one platform
// channel property before the channel is registered.
package compat;

import android.app.Notification;
import android.app.NotificationChannel;

public final class ChannelConfigurator {
    public static void prepareChannel(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void adjustChannel(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void finishChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
