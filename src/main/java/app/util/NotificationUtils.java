/*
 * Registers the low-importance "notice" notification channel, with a localized name and
 * description, whose notifications keep their content private on the lock screen.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.R;

public class NotificationUtils {

    /**
     * NotificationChannel exists only from API 26, so callers must check the version first.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {

        NotificationChannel mChannel = new NotificationChannel("notice",
                context.getString(R.string.notification_channel_media_style_title), NotificationManager.IMPORTANCE_LOW);

        mChannel.setDescription(context.getString(R.string.notification_channel_media_style_description));
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getNotificationManager(context).createNotificationChannel(mChannel);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
