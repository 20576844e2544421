/*
 * Shows the name of the stored current network and keeps it up to date. onCreate reads the network
 * once from SFPreferences. A local broadcast receiver, registered for NETWORK_SWITCHED, reads it
 * again each time a switch is announced. The receiver lives from onCreate to onDestroy. The
 * settings button opens SFSettingsActivity for a result under REQUEST_CODE_SETTINGS_CHANGED.
 */
package com.jalmevia.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.settings.SFSettingsActivity;
import com.jalmevia.master.util.SFPreferences;

import static com.jalmevia.master.util.Constants.NETWORK_SWITCHED;
import static com.jalmevia.master.util.Constants.REQUEST_CODE_SETTINGS_CHANGED;

public class MainActivity extends SFBaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before then, so showCurrentNetwork must not
     * run until binding is done.
     */
    @Bind(R.id.network_name_textview) TextView mNetworkNameTextView;

    private BroadcastReceiver mNetworkSwitchedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets the label follow a switch made on another screen without recreating this
            // activity.
            showCurrentNetwork();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Runs after bind because it writes into the bound TextView.
        showCurrentNetwork();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mNetworkSwitchedReceiver, new IntentFilter(NETWORK_SWITCHED));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps LocalBroadcastManager from holding this
        // activity or calling its receiver after it is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mNetworkSwitchedReceiver);
        super.onDestroy();
    }

    private void showCurrentNetwork() {
        SFNetwork network = SFPreferences.getCurrentNetwork(mContext);
        // A null network means nothing was stored yet. For example, a stored
        // {"nid":"259","name":"Wyoming"} shows "Wyoming".
        mNetworkNameTextView.setText(network == null ? getString(R.string.no_network) : network.getName());
    }

    /**
     * Takes a View so a layout's android:onClick can call it; the test reaches it by clicking
     * settings_button.
     */
    public void settingsButtonClicked(View v) {
        startActivityForResult(new Intent(mActivity, SFSettingsActivity.class), REQUEST_CODE_SETTINGS_CHANGED);
    }
}
