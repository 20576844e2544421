/*
 * Stand-in for Google Cloud Messaging's GcmListenerService, which no registry here serves: a plain
 * Service that leaves onMessageReceived to the app. Nothing here receives pushes; a caller (a test,
 * in place of GCM) hands a message to onMessageReceived itself.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Unlike GCM's service, this one takes in no pushes itself.
 */
public abstract class GcmListenerService extends Service {

    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
