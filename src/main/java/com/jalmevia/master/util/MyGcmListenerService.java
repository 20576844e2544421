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

    private static final String CHANNEL_ID = "com.example.pushapp.PUSH";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        Log.d("onMessageReceived", data.toString());
        // Log.d throws on a null message, so a push without a "message" key fails here before a
        // notification is built.
        Log.d("onMessageReceived", message);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("mid", data.getString("mid"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT: a later notification can reuse this PendingIntent
        // with the newer "mid" extra, and each one can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT);

        sendNotification(message, pendingIntent);
    }

    private void sendNotification(String message, PendingIntent pendingIntent) {
        Bitmap largeIconBitmap;

        largeIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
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
                .setPriority(1);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The random id in 0..999 keeps notifications from replacing each other, but two of them
        // can draw the same id and the newer then replaces the older.
        notificationManager.notify(new Random().nextInt(1000), notificationBuilder.build());
    }

}
