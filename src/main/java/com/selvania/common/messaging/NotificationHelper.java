/*
 * Lazily created singleton that owns the app's two notification channels and posts notifications
 * on them. The first getInstance call registers the LOYALTY and RECEIPTS channels, and the exposed
 * receiver registers them again when the locale changes; below Android O channel creation is
 * skipped. Showing a notification builds a one-shot PendingIntent and a sound-enabled notification
 * for the chosen channel, then hands it to the system from the main thread. Android access goes
 * through the application context, not a caller's context.
 */
package com.selvania.common.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.selvania.common.AppSettings;
import com.selvania.common.SelvaniaApplication;

import dk.kvittering.R;

import java.util.Locale;

import logging.Logger;

public class NotificationHelper {

    /**
     * Null until the first getInstance call, which is the only place it is assigned.
     */
    private static NotificationHelper instance;

    // Recreates the channels so their names and descriptions follow the new locale
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Locale changed to %s", Locale.getDefault().getCountry());
            resetChannels(NotificationHelper.this);
        }
    };

    private static void resetChannels(NotificationHelper notificationHelper) {
        notificationHelper.createChannels();
    }

    private static void notify(NotificationManager notificationManager, Notification notification) {
        // The fixed id 0 means each new notification replaces the one currently shown, whether
        // loyalty or receipt.
        notificationManager.notify(0, notification);
    }

    /**
     * Creating a channel with an id that already exists updates its name and description, which is
     * what lets the locale receiver refresh the labels; importance stays at default.
     */
    private void createChannel(String channelId, int nameResId, int descriptionResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager();
            String name = getString(nameResId);
            String description = getString(descriptionResId);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
            Logger.debug("Created notification channel %s", channel);
        }
    }

    private void createChannels(){
        createChannel("LOYALTY", R.string.loyalty_notification_channel_name,
                R.string.loyalty_notification_channel_description);
        createChannel("RECEIPTS", R.string.receipt_notification_channel_name,
                R.string.receipt_notification_channel_description);
    }

    private Context getContext(){
        return SelvaniaApplication.getAppContext();
    }

    private NotificationManager getNotificationManager(){
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String getString(int resId){
        return getContext().getString(resId);
    }

    private void showNotification(String channellId, String title, String message, Intent intent) {
        // The flag is added to the caller's own Intent, so an existing instance of the target
        // activity is brought forward and activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by both channels, so FLAG_CANCEL_CURRENT cancels the pending
        // intent of any earlier notification when this one is created.
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), channellId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent);
        NotificationManager notificationManager = getNotificationManager();
        final Notification notification = builder.build();
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs the notify call on the UI thread whichever thread
        // showNotification was called from.
        handler.post(() -> NotificationHelper.notify(notificationManager, notification));
    }

    /**
     * Channels are created once, right after construction; later calls return the same instance.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
            instance.createChannels();
        }
        return instance;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * True only when the system allows notifications for the app and the app's own setting is on.
     */
    public boolean isNotificationAllowed(){
        return areSystemNotificationsEnabled() && AppSettings.getInstance().areNotificationsEnabled();
    }

    public boolean areSystemNotificationsEnabled(){
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }

    public void showLoyaltyNotification(String title, String message, Intent intent){
        showNotification("LOYALTY", title, message, intent);
    }

    public void showReceiptNotification(String title, String message, Intent intent){
        showNotification("RECEIPTS", title, message, intent);
    }
}
