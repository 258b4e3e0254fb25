package com.zalderio.mcomm.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zalderio.mcomm.database.NotificationService;
import com.zalderio.mcomm.database.ProductService;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.model.Notification;
import com.seldanix.ecommerce.Home;
import com.seldanix.ecommerce.NavigationActivity;
import com.seldanix.ecommerce.R;
import com.seldanix.ecommerce.Splash;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * This class is used to receive messages from Google Cloud messaging.
 */
public class MyGcmListenerService extends GcmListenerService {

    /**
     * Method to show the notification message.
     *
     * @param message response received from server.
     * @param   data  data received with the notification
     * @param  notify_id holds the id of the saved notification
     */
    private void showNotification(String message, Bundle data, long notify_id) {
        Intent intent;
        // A "type" of "order" (any case) opens the order screen with its id; every other type
        // opens Home or Splash and carries the whole bundle along.
        if(data.getString("type").equalsIgnoreCase("order")) {
            intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("navType", 10);
            intent.putExtra("order_id", data.getString("id"));
            intent.putExtra("notify_id", notify_id);
        } else {
            ProductService productService = new ProductService(this);
            // Home is opened only when products are already stored locally; otherwise the app
            // starts from Splash.
            if(productService.hasProducts()) {
                intent = new Intent(this, Home.class);
            }else {
                intent = new Intent(this, Splash.class);
            }
            // The saved id goes into the bundle itself, so the opened screen receives it with the
            // rest of the push data.
            data.putLong("notify_id", notify_id);
            intent.putExtra("notification_data", data);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same id serves as the PendingIntent request code and the notification id; distinct
        // ids keep earlier notifications and their intents from being replaced.
        int NOTIFICATION_ID = AppUtils.getNotificationId();
        // FLAG_ONE_SHOT lets this intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.header_logo).setContentTitle(getString(R.string.app_name))
                .setContentText(message).setAutoCancel(true).setSound(defaultSoundUri).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }

    /**
     * Method listens to the GCM server when the push notification is received.
     *
     * @param from the sender name or account.
     * @param data message from the server.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("msg");
        String id = data.getString("id");
        String type = data.getString("type");
        NotificationService notificationService = new NotificationService(this);
        Notification n = new Notification(id, type, message);
        // The notification is saved before it is shown, and the id returned by the save is passed
        // on so the opened screen can refer to the stored record.
        showNotification(message, data, notificationService.saveNotification(n));
    }
}
