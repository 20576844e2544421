/*
 * Robolectric tests of the main screen and of push messages. The first checks the network label
 * before and after a network is stored, and that the settings button starts SFSettingsActivity for
 * a result. The other two feed messages into MyGcmListenerService, then read the posted
 * notifications and the intents they would open.
 */
package com.jalmevia.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.ui.settings.SFSettingsActivity;
import com.jalmevia.master.util.Constants;
import com.jalmevia.master.util.MyGcmListenerService;
import com.jalmevia.master.util.SFPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheCurrentNetworkAndOpensSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Robolectric starts each test with empty preferences, so the no_network text shows.
        assertEquals("No network selected", text(main));

        // Stored before the second setup so that its onCreate reads it.
        SFPreferences.setCurrentNetwork(main, new Gson().fromJson("{\"nid\":\"259\",\"name\":\"Wyoming\"}", SFNetwork.class));
        // A new activity is needed because the first read preferences only in onCreate and got no
        // NETWORK_SWITCHED broadcast.
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Wyoming", text(main));

        main.findViewById(R.id.settings_button).performClick();
        // ShadowActivity records startActivityForResult instead of starting anything, so the
        // intent and request code can be checked.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SFSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Constants.REQUEST_CODE_SETTINGS_CHANGED, started.requestCode);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensMainActivity() {
        Bundle data = new Bundle();
        data.putString("message", "Kickoff at noon");
        data.putString("mid", "42");
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("sender", data);

        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) works because this message is the only notification posted in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Jalmevia", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kickoff at noon", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent held inside the notification's PendingIntent.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("mid"));
    }

    @Test
    public void eachPushNotificationOpensItsOwnMessage() {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        // Two messages with different mids, sent through one service instance.
        for (String mid : new String[] {"1", "2"}) {
            Bundle data = new Bundle();
            data.putString("message", "Message " + mid);
            data.putString("mid", mid);
            service.onMessageReceived("sender", data);
        }

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pairs each notification's text with the mid in the intent it opens. A notification whose
        // PendingIntent carries another message's extras fails here.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            String mid = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("mid");
            assertEquals(notification.extras.getString(Notification.EXTRA_TEXT), "Message " + mid);
        }
        // Two notifications must remain, so the second must not replace the first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    private static String text(MainActivity main) {
        return ((TextView) main.findViewById(R.id.network_name_textview)).getText().toString();
    }
}
