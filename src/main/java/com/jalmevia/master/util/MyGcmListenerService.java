/*
 * Receives push messages and shows each one as a high-priority notification; tapping it opens
 * MainActivity with the push's "mid" value as an extra. onMessageReceived builds the intent and a
 * PendingIntent, and sendNotification builds and posts the notification on a fixed channel id.
 */
package com.jalmevia.master.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.jalmevia.master.MainActivity;
import com.jalmevia.master.R;

import java.util.Random;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Passed both to the builder constructor and to setChannelId for every notification posted
     * here.
     */
    private static final String CHANNEL_ID = "com.example.pushapp.PUSH";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        Log.d("onMessageReceived", data.toString());
        // A push without a "message" key is logged as "null"; Log.d itself throws on null.
        Log.d("onMessageReceived", String.valueOf(message));

        Intent intent = new Intent(this, MainActivity.class);
        // Bundle.getString returns null when the push has no "mid", and the extra is then null.
        intent.putExtra("mid", data.getString("mid"));
        // If MainActivity is already in the task, the activities above it are closed so the tap
        // returns to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random request code per push keeps each notification's PendingIntent, and its "mid"
        // extra, apart from the others; FLAG_ONE_SHOT lets each one be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);

        sendNotification(message, pendingIntent);
    }

    private void sendNotification(String message, PendingIntent pendingIntent) {
        Bitmap largeIconBitmap;

        // The launcher icon is decoded again for every push and used as the large icon.
        largeIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification when it is tapped. The message text may be null
        // when the push lacked "message".
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.android_transparent_notification)
                .setLargeIcon(largeIconBitmap)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId(CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id keeps notifications from replacing each other.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

}
