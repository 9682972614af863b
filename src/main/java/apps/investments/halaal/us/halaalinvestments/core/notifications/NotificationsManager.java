/*
 * Posts a high-priority notification titled with the app name that opens NavigationMainActivity
 * when tapped, then vibrates the device briefly. The text comes from the model's body, or is the
 * word Notification when the model or its body is null.
 */
package apps.investments.halaal.us.halaalinvestments.core.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.notifications.NotificationModel;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

public class NotificationsManager
{
    public NotificationsManager()
    {
    }

    public void showNotification(Context context, NotificationModel model)
    {
        try
        {
            Intent intent = new Intent(context, NavigationMainActivity.class);
            // If NavigationMainActivity is already in the task, the activities above it are closed
            // instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 is the
            // same for every call.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            //starting building notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(model != null && model.getBody() != null ? model.getBody() : "Notification")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is fixed, so each new notification replaces the previous one instead of adding
            // to the list.
            if (notificationManager != null)
                notificationManager.notify(0, notificationBuilder.build());

            //vibration
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // A device without a vibrator service skips the 500 ms vibration; the notification has
            // already been posted by then.
            if (v != null)
                v.vibrate(500);
        }
        catch (Exception ex)
        {
            // Any failure while building or posting stops the remaining steps. It is printed; the
            // caller is not told.
            ex.printStackTrace();
        }
    }

    private int getNotificationIcon()
    {
        return R.drawable.ic_akar;
    }
}
