/*
 * Turns incoming push messages into local notifications and stores refreshed push tokens. Each
 * message must first pass the notification check in NotificationHelper. Its data map's "type"
 * entry is then mapped through MessageType and sent to a builder, which fills string resources
 * with data fields and attaches an Intent for the matching screen. Messages with no data, no type
 * or an unknown type are dropped without a notification.
 */
package com.selvania.common.messaging;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvania.FullscreenActivity;
import com.selvania.common.AppSettings;
import com.selvania.loyalty.fragment.LoyaltyProgramFragment;
import com.selvania.receipts.activity.ReceiptDetailsActivity;

import dk.kvittering.R;

import java.util.Map;

import logging.Logger;
import app.common.TextHelper;

public class MessageReceiver extends FirebaseMessagingService {

    /**
     * Opens the loyalty program fragment inside FullscreenActivity for the sending provider, and
     * the provider name fills the placeholder in both title and body; absent data keys are passed
     * on as null.
     */
    private void showCouponNotification(Map<String, String> data){
        Intent intent = new Intent(this, FullscreenActivity.class);
        intent.putExtra("FRAGMENT_CLASS", LoyaltyProgramFragment.class.getName());
        intent.putExtra("PARAM_PROVIDER", data.get("provider"));
        String title = TextHelper.replacePlaceholder(getString(R.string.loyalty_new_coupon_title), data.get("provider_name"));
        String message = TextHelper.replacePlaceholder(getString(R.string.loyalty_new_coupon_message), data.get("provider_name"));
        NotificationHelper.getInstance().showLoyaltyNotification(title, message, intent);
    }

    /**
     * Opens the receipt details screen for receipt_id, and store name and amount fill the body's
     * placeholders in that order; the title is a fixed string.
     */
    private void showReceiptNotification(Map<String, String> data) {
        Intent intent = new Intent(this, ReceiptDetailsActivity.class);
        intent.putExtra("PARAM_RECEIPT_ID", data.get("receipt_id"));
        String message = TextHelper.replacePlaceholders(getString(R.string.receipt_pn_msg),
                data.get("store_name"), data.get("amount"));
        NotificationHelper.getInstance().showReceiptNotification(getString(R.string.receipt_notificaiton_title), message, intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug("onMessageReceived: %s", remoteMessage);
        NotificationHelper notificationHelper = NotificationHelper.getInstance();
        // Both the system setting and the in-app setting must allow notifications, otherwise the
        // message is only logged.
        if(notificationHelper.isNotificationAllowed()){
            Map<String, String> data = remoteMessage.getData();
            String type = data != null ?  data.get("type") : null;
            if(type != null){
                // Matching ignores case, so a type of "Receipt" still selects RECEIPT; an unknown
                // value gives null and nothing is shown.
                MessageType messageType = MessageType.fromValue(type);
                if(messageType != null) {
                    Logger.debug("Received %s message", messageType);
                    switch (messageType) {
                        case RECEIPT:
                            showReceiptNotification(data);
                            break;
                        case COUPON_CREATED:
                            showCouponNotification(data);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            Logger.warn("Ignoring message since user has disabled notifications");
        }
    }

    @Override
    public void onNewToken(String deviceToken) {
        // Null or empty tokens are skipped, so the stored token is never overwritten with nothing.
        if (!TextUtils.isEmpty(deviceToken)) {
            Logger.debug("Refreshed token");
            AppSettings.getInstance().setDeviceToken(deviceToken);
        }
    }
}
