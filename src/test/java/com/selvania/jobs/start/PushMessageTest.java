/*
 * Tests pass data maps straight to MessageReceiver.onMessageReceived and then read back what was
 * posted through the system NotificationManager: title, text, channel and the intent inside the
 * content PendingIntent. receive builds a new service for each message and returns the
 * notification posted with id 0, or null when none was posted. Further checks show which messages
 * post nothing, and that onNewToken keeps a non-empty token in AppSettings.
 */
package com.selvania.jobs.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.selvania.AppTest;
import com.selvania.FullscreenActivity;
import com.selvania.common.AppSettings;
import com.selvania.common.messaging.MessageReceiver;
import com.selvania.loyalty.fragment.LoyaltyProgramFragment;
import com.selvania.receipts.activity.ReceiptDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed to the app's messaging service become notifications. */
public class PushMessageTest extends AppTest {

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Notification receive(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Reads the arguments as key/value pairs, so ("type", "receipt") becomes one map entry; an
        // odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        MessageReceiver receiver = Robolectric.buildService(MessageReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage(data));
        // Idling lets any work posted to the main thread finish before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        return notifications().getNotification(0);
    }

    @Test
    public void receiptMessageShowsANotificationOpeningTheReceipt() {
        Notification notification = receive("type", "receipt", "receipt_id", "r-77", "store_name", "Fjord Foods", "amount", "49,95 kr.");
        assertEquals("New receipt", shadowOf(notification).getContentTitle().toString());
        // The template adds its own period after the amount, so "49,95 kr." ends up as "kr..".
        assertEquals("You have a new receipt from Fjord Foods of 49,95 kr..", shadowOf(notification).getContentText().toString());
        assertEquals("RECEIPTS", notification.getChannelId());
        // getSavedIntent returns the intent the PendingIntent wraps, that is, the screen a tap
        // would open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ReceiptDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("r-77", open.getStringExtra("PARAM_RECEIPT_ID"));
    }

    @Test
    public void couponMessageShowsANotificationOpeningTheProgram() {
        Notification notification = receive("type", "COUPON_CREATED", "provider", "fjordfoods", "provider_name", "Fjord Foods");
        assertEquals("New coupon from Fjord Foods", shadowOf(notification).getContentTitle().toString());
        assertEquals("LOYALTY", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FullscreenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LoyaltyProgramFragment.class.getName(), open.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("fjordfoods", open.getStringExtra("PARAM_PROVIDER"));
    }

    @Test
    public void noNotificationWhenTurnedOffInTheAppOrOfUnknownType() {
        // An unknown type and a missing type both post nothing, so id 0 stays empty for the next
        // check.
        assertNull(receive("type", "newsletter", "receipt_id", "r-1"));
        assertNull(receive("receipt_id", "r-1"));
        AppSettings.getInstance().setNotificationsEnabled(false);
        // With notifications turned off in AppSettings, even a complete receipt message posts
        // nothing.
        assertNull(receive("type", "receipt", "receipt_id", "r-1", "store_name", "A", "amount", "1"));
    }

    @Test
    public void refreshedTokenIsStored() {
        MessageReceiver receiver = Robolectric.buildService(MessageReceiver.class).create().get();
        receiver.onNewToken("token-123");
        assertEquals("token-123", AppSettings.getInstance().getDeviceToken());
        // An empty token is ignored and the earlier one is kept.
        receiver.onNewToken("");
        assertEquals("token-123", AppSettings.getInstance().getDeviceToken());
    }
}
