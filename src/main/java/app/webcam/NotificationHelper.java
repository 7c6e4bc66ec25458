package app.webcam;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.internal.ads.Ov;

import receiver.ScreenReceiver;

// Wrappers around notification and receiver calls that need newer Android versions.
public abstract class NotificationHelper {
    
    /**
     * Creates a notification builder.
     *
     * @param context
     *            the context the notification belongs to.
     * @param id
     *            the notification channel id.
     * @return notification builder.
     */
    public static Notification.Builder createBuilder(final Context context, 
    		String id) {
        // This constructor and the other builder setters here exist from API 26.
        return new Notification.Builder(context, id);
    }
    
    /**
     * Assign channel identification.
     *
     * @param builder
     *            the created notification builder.
     */
    public static void setChannelId(final Notification.Builder builder) {
        // Must match the channel id created in createChannel.
        builder.setChannelId("com.game.wifwebcam");
    }
    
    /**
     * Disable badge for the notification.
     *
     * @param builder
     *            the created notification builder.
     * @return notification builder.
     */
    public static Notification.Builder disableBadge(
    		final Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    /**
     * Creates the app's low importance notification channel.
     *
     * @return new notification channel.
     */
    public static NotificationChannel createChannel() {
    	NotificationChannel channel;
    	
    	// Same id as setChannelId. Low importance means notifications post without sound.
    	channel = new NotificationChannel("com.game.wifwebcam",
    			"channelName", NotificationManager.IMPORTANCE_LOW);
    	
    	return channel;
    }

    /**
     * Helper method to create the offline notification channel.
     *
     * @param importance Importance of notifications of this channel.
     * @return New {@link NotificationChannel}.
     */
    public static NotificationChannel createOfflineChannel(int importance) {
        // This id must match the one read back in getOfflineChannel.
        return new NotificationChannel("offline_notification_channel",
                "AdMob Offline Notifications", importance);
    }
    
    /**
     * Hide badge for the notification channel.
     *
     * @param channel Notification Channel.
     */
    public static void hideBadge(final NotificationChannel channel) {
        // Takes effect only if called before the channel is registered with the notification
        // manager.
        channel.setShowBadge(false);
    }
    
    /**
     * Get the offline channel by id.
     *
     * @param manager Notification manager used to retrieve it.
     * @return {@link NotificationChannel} used for offline notifications.
     */
    public static NotificationChannel getOfflineChannel(
            final NotificationManager manager) {
        
        // Returns null until a channel with this id has been registered with the manager.
        return manager.getNotificationChannel("offline_notification_channel");
    }
    
    // Registers the receiver as not exported
    public static void registerStatusReceiver(Context context,
            ScreenReceiver screenReceiver,
            IntentFilter intentFilter) {

        // RECEIVER_NOT_EXPORTED exists from API 33. Broadcasts from other apps are not delivered
        // to this receiver.
        context.registerReceiver(screenReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        return;
    }

    // Registers the receiver as not exported
    public static void registerAdReceiver(Context context,
            Ov adReceiver,
            IntentFilter intentFilter) {

        // Same flag, so only this app's broadcasts reach the receiver.
        context.registerReceiver(adReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        return;
    }

    // Registers the receiver as not exported
    public static void registerCommandReceiver(
            Context context,
            ScreenReceiver screenReceiver,
            IntentFilter intentFilter) {

        context.registerReceiver(screenReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        return;
    }

    /**
     * Clears the shortcut id.
     *
     * @param builder
     *            notification builder to configure
     *
     * @return
     *            notification builder
     */
    public static Notification.Builder clearShortcutId(Notification.Builder builder) {

        return builder.setShortcutId(null);

    }

    /**
     * Clears the settings text.
     *
     * @param builder
     *            notification builder to configure
     *
     * @return
     *            notification builder with settings text cleared
     */
    public static Notification.Builder clearSettingsText(Notification.Builder builder) {

        return builder.setSettingsText(null);

    }

    /**
     * Sets a timeout of 0.
     *
     * @param builder
     *            notification builder to configure
     *
     * @return
     *            notification builder
     */
    public static Notification.Builder clearTimeout(Notification.Builder builder) {

        return builder.setTimeoutAfter(0);

    }

    /**
     * Lets every notification of a group alert.
     *
     * @param builder
     *            notification builder to configure
     */
    public static void setGroupAlertAll(Notification.Builder builder) {

        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
        return;
    }

    // Registers the receiver as not exported
    public static void registerSecureReceiver(
            Context context,
            ScreenReceiver screenReceiver,
            IntentFilter intentFilter) {

        context.registerReceiver(screenReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        return;
    }

    public static void doNothing() {
        return;
    }
}
