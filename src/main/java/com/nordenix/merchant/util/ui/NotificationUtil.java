/*
 * Posts an order notification that, when tapped, opens the order tab screen with the order id as
 * an extra. The back stack under it is built from the parents declared for OrderDetailActivity.
 */
package com.nordenix.merchant.util.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.activity.OrderDetailActivity;
import com.nordenix.merchant.ui.activity.SinceMatchOrderTabActivity;

public class NotificationUtil {
    /**
     * notificationId identifies the posted notification and is also the PendingIntent request
     * code. Posting again with the same id replaces that notification.
     */
    public static void showOrderNotification(Context context, int notificationId, String orderId,String title,String content) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        
        Intent resultIntent = new Intent(context, SinceMatchOrderTabActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // SINGLE_TOP reuses an instance already at the top of the task, which then receives this
        // intent through onNewIntent.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra(FieldConstants.ORDER_ID,orderId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The manifest parents of OrderDetailActivity go beneath the result intent, so Back from
        // the opened screen returns to them.
        stackBuilder.addParentStack(OrderDetailActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and order id; FLAG_UPDATE_CURRENT only renews one posted again with its id.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                notificationId,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();

        // Assignment replaces any defaults the builder set, so sound, vibration and lights all use
        // system defaults.
        notification.defaults=Notification.DEFAULT_ALL; //设置震动和铃声，也可以自己设置。
        // Repeats setAutoCancel from the builder, so a tap dismisses the notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationMgr.notify(notificationId, notification);
    }
}
