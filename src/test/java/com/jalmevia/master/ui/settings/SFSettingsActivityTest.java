/*
 * Robolectric tests of the settings screen. They cover the version label and the switch container
 * for each app type, which screen or intent each labelled button starts and with which request
 * code, how results, Home and Back finish the screen, and log-out. Buttons are found by the text
 * of their label resource.
 */
package com.jalmevia.master.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.ui.misc.SFFindFriendsActivity;
import com.jalmevia.master.util.Constants;
import com.jalmevia.master.util.SFPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SFSettingsActivityTest {

    @Test
    public void showsVersionAndHidesNetworkSwitchingForAppTypeOne() {
        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        // "v1.0" is the version name of the test build, read through getCurrentVersionString.
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.app_version_textview)).getText().toString());
        // App type 0, the default, shows the switch container.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.switch_network_button_container).getVisibility());

        // commit writes synchronously before the new activity reads the type.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putInt(SFPreferences.KEY_APP_TYPE, 1).commit();
        settings = Robolectric.setupActivity(SFSettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.switch_network_button_container).getVisibility());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        ShadowActivity shadow = shadowOf(settings);
        // Only bonus points and feedback are started for a result, each with its own request code.
        assertEquals(Constants.REQUEST_CODE_BONUS_POINTS_SUBMITTED, clickForResult(settings, R.string.bonus_points, SFBonusPointsActivity.class));
        assertEquals(Constants.REQUEST_CODE_FEEDBACK_SUBMITTED, clickForResult(settings, R.string.feedback, SFFeedbackActivity.class));
        click(settings, R.string.invite_friends);
        assertEquals(SFInviteFriendsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(settings, R.string.find_friends);
        assertEquals(SFFindFriendsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(settings, R.string.faq);
        assertEquals(SFFaqActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The title comes from the activity's manifest label.
        assertEquals("FAQ", Robolectric.setupActivity(SFFaqActivity.class).getTitle().toString());
        click(settings, R.string.admin);
        Intent admin = shadow.getNextStartedActivity();
        // Admin opens a URL with ACTION_VIEW rather than starting an activity of this app.
        assertEquals(Intent.ACTION_VIEW, admin.getAction());
        assertEquals("https://admin.example", admin.getDataString());

        // A bonus points result is passed up as RESULT_OK
        shadow.receiveResult(new Intent(settings, SFBonusPointsActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // The Home button in the action bar finishes the screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        settings = Robolectric.setupActivity(SFSettingsActivity.class);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionAndFinishes() throws Exception {
        // A stored token of "t1" shows that log-out really removes it.
        SFApplication.getSessionManager().handleLogin(new JSONObject("{\"token\":\"t1\"}"));
        SFSettingsActivity settings = Robolectric.setupActivity(SFSettingsActivity.class);
        click(settings, R.string.log_out);
        assertEquals("", SFApplication.getSessionManager().getToken());
        assertEquals(Constants.RESULT_CODE_USER_LOGGED_OUT, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    private static void click(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text case-insensitively, and the first match is clicked, so
        // each label must find its own button first.
        activity.getWindow().getDecorView().findViewsWithText(found, RuntimeEnvironment.getApplication().getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static int clickForResult(Activity activity, int label, Class<?> screen) {
        click(activity, label);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Returns the request code so the caller can compare it with the expected constant.
        return started.requestCode;
    }
}
