/*
 * Turns Firebase data messages into big-picture notifications. The title, message text, image URLs
 * and content string come from the data map. Both images are downloaded synchronously through
 * downloadBitmap, and tapping the notification opens ReceiveActivity with the content as an extra.
 * On Android O and later a channel is registered first and the builder is bound to it. Older
 * versions use the plain builder, with the expanded title and summary set on the style instead.
 */
package gallanix.odia.oriya.calendar.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.activity.ReceiveActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Overwritten on every message and read only while building that message's notification.
     */
    Bitmap bigPicture, appIcon;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        // A message with an empty data map produces no notification. A missing key yields a null
        // string.
        if (remoteMessage.getData().size() > 0) {
            String notificationTitle    = remoteMessage.getData().get("notification_title");
            String notificationMessage  = remoteMessage.getData().get("notification_message");
            String bigPictureUrl        = remoteMessage.getData().get("big_picture_url");
            String appIconUrl           = remoteMessage.getData().get("app_icon_url");
            String content              = remoteMessage.getData().get("content");
            // The cast keeps only the low 32 bits of the millisecond clock. The result serves as
            // both the notification id and the PendingIntent request code, so messages arriving at
            // different milliseconds neither replace each other nor share one PendingIntent's
            // extras.
            int notificationID          = (int) System.currentTimeMillis();

            bigPicture = downloadBitmap(bigPictureUrl);
            // A failed or missing download leaves that bitmap null, and it is passed to the
            // builder as is.
            appIcon    = downloadBitmap(appIconUrl);

            Intent intent = new Intent(this, ReceiveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("content", content);

            // FLAG_ONE_SHOT lets this PendingIntent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder;

            // Notification channels exist only from Android O. Registering the same channel ID
            // again on each message refreshes only its name and description; the importance set
            // the first time is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
                NotificationChannel notificationChannel = new NotificationChannel("ANDROID_CHANNEL_ID", "ANDROID_PANCHANG_ORIYA", importance);
                notificationChannel.setDescription("You are subscribed to notification channel : " + "ANDROID_PANCHANG_ORIYA");
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);

                mBuilder = new NotificationCompat.Builder(this, "ANDROID_CHANNEL_ID")
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationMessage)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(appIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
                        .setAutoCancel(true);
            } else {

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(notificationTitle);
                bigPictureStyle.setSummaryText(notificationMessage);
                bigPictureStyle.bigPicture(bigPicture);
                mBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationMessage)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        .setStyle(bigPictureStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(appIcon)
                        .setAutoCancel(true);
            }

            notificationManager.notify(notificationID, mBuilder.build());
        }
    }//EoM

    /**
     * Opens a connection to url, decodes the whole response stream into a Bitmap and returns it.
     * Any exception, including one from a null or malformed URL, is printed and yields null.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
}
