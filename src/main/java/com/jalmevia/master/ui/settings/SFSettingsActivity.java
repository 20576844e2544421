/*
 * Settings screen whose public click handlers open other screens, open an external page or log the
 * user out. It turns some child results into result codes for its own caller. Switching networks
 * opens SFNetworksActivity with EXTRA_NETWORK_SETTINGS under REQUEST_CODE_NETWORK_SWITCHED; when
 * that screen returns an intent, this one sets RESULT_CODE_NETWORK_CHANGED and finishes. Logging
 * out clears the session and finishes with RESULT_CODE_USER_LOGGED_OUT.
 */
package com.jalmevia.master.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.misc.SFFindFriendsActivity;
import com.jalmevia.master.ui.network.SFNetworksActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import static com.jalmevia.master.util.Constants.EXTRA_NETWORK_SETTINGS;
import static com.jalmevia.master.util.Constants.REQUEST_CODE_BONUS_POINTS_SUBMITTED;
import static com.jalmevia.master.util.Constants.REQUEST_CODE_FEEDBACK_SUBMITTED;
import static com.jalmevia.master.util.Constants.REQUEST_CODE_NETWORK_SWITCHED;
import static com.jalmevia.master.util.Constants.RESULT_CODE_NETWORK_CHANGED;
import static com.jalmevia.master.util.Constants.RESULT_CODE_USER_LOGGED_OUT;

public class SFSettingsActivity extends SFBaseActivity {

    @Bind(R.id.app_version_textview) TextView appVersionTextView;
    @Bind(R.id.switch_network_button_container) View switchNetworksContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeStatusBarColor(android.R.color.black, android.R.color.black);
        setupVersionNumber();


        // App type 1 hides network switching
        if(SFPreferences.getAppType(mContext)==1)
        {
            switchNetworksContainer.setVisibility(View.GONE);
        }
        else{
            switchNetworksContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Prefixes the version string from SFUtils with "v"; for example, "2.3" is shown as "v2.3".
     */
    private void setupVersionNumber() {
        String versionNumber = SFUtils.getCurrentVersionString(mContext);
        String versionText = "v" + versionNumber;
        appVersionTextView.setText(versionText);
    }


    // Bonus Points
    public void bonusPointsButtonClicked(View v) {
        Intent bonusPointsIntent = new Intent(mActivity, SFBonusPointsActivity.class);
        // Started for a result so onActivityResult can pass RESULT_OK on to this screen's caller.
        startActivityForResult(bonusPointsIntent, REQUEST_CODE_BONUS_POINTS_SUBMITTED);
    }

    // Invite Friends
    public void inviteFriendsButtonClicked(View v) {
        Intent inviteFriendsIntent = new Intent(mActivity, SFInviteFriendsActivity.class);
        startActivity(inviteFriendsIntent);
    }

    // Find Friends
    public void findFriendsButtonClicked(View v) {
        Intent findFriendsIntent = new Intent(mActivity, SFFindFriendsActivity.class);
        startActivity(findFriendsIntent);
    }

    // Admin
    public void adminButtonClicked(View v) {
        SFUtils.openExternalUrl(mActivity, "https://admin.example");
    }

    // Faq
    public void faqButtonClicked(View v) {
        Intent faqIntent = new Intent(mActivity, SFFaqActivity.class);
        startActivity(faqIntent);
    }

    // Feedback
    public void feedbackButtonClicked(View v) {
        Intent feedbackIntent = new Intent(mActivity, SFFeedbackActivity.class);
        // Started for a result, but onActivityResult has no branch for this request code, so a
        // returned feedback result changes nothing here.
        startActivityForResult(feedbackIntent, REQUEST_CODE_FEEDBACK_SUBMITTED);
    }

    // Switch Networks
    public void switchNetworksButtonClicked(View v) {
        Intent switchNetworksIntent = new Intent(mContext, SFNetworksActivity.class);
        switchNetworksIntent.putExtra(EXTRA_NETWORK_SETTINGS, true);
        // The extra makes SFNetworksActivity switch the network on the server instead of only
        // returning the pick.
        startActivityForResult(switchNetworksIntent, REQUEST_CODE_NETWORK_SWITCHED);
    }

    // Log Out
    public void logOutButtonClicked(View v) {
        // logOut runs before the result is set, so the caller receives RESULT_CODE_USER_LOGGED_OUT
        // only after the session has been handled.
        SFApplication.getSessionManager().logOut();
        Intent result = new Intent();
        setResult(RESULT_CODE_USER_LOGGED_OUT, result);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back only finishes. The caller gets whatever result was set earlier, for example RESULT_OK
     * after bonus points, or the platform default if nothing was set.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A child result with a null intent is ignored whatever its code, and resultCode itself is
     * never checked. SFNetworksActivity always returns an empty intent after a tap, so any pick
     * leads here, even if the switch request has not answered yet. Bonus points only set RESULT_OK
     * and leave this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent == null) {
            return;
        } else if (requestCode == REQUEST_CODE_BONUS_POINTS_SUBMITTED) {
            Intent result = new Intent();
            mActivity.setResult(RESULT_OK, result);
        } else if (requestCode == REQUEST_CODE_NETWORK_SWITCHED) {
            Intent result = new Intent();
            mActivity.setResult(RESULT_CODE_NETWORK_CHANGED, result);
            finish();
        }
    }

}
