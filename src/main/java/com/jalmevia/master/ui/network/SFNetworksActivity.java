/*
 * Shows a searchable list of networks and lets the user pick one. onCreate sends a search with an
 * empty keyword, and every edit of the search box sends another. Each accepted reply is parsed
 * from JSON into SFNetwork objects, with their configuration and module lists, and stored in
 * mNetworks; queryAdapterView then puts a new adapter on the pinned-header list. A row tap goes to
 * networkListItemClicked. Only when the screen was opened with EXTRA_NETWORK_SETTINGS does it ask
 * the secure service to switch networks, and on success it stores the session, the current network
 * and a reinstall flag, then broadcasts NETWORK_SWITCHED. In every case the activity returns
 * RESULT_OK and finishes at once.
 */
package com.jalmevia.master.ui.network;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFNetworksAdapter;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFNetworkInfo;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.jalmevia.master.util.Constants.EXTRA_NETWORK_SETTINGS;
import static com.jalmevia.master.util.Constants.NETWORK_SWITCHED;

/**
 * mActivity and mContext come from SFBaseActivity and are both used as the Context for services,
 * preferences, toasts and the adapter.
 */
public class SFNetworksActivity extends SFBaseActivity {

    @Bind(R.id.search_networks_edittext)
    EditText mSearchEditText;

    @Bind(R.id.search_networks_pinnedheaderlistview)
    PinnedHeaderListView mListView;

    /**
     * Set only in onCreate from the launching intent. In networkListItemClicked it decides whether
     * a tap also switches the network on the server or only returns a result.
     */
    private boolean mFromSettings;
    private SFNetworksAdapter mNetworksAdapter;
    /**
     * Stays null until the first accepted reply whose body parses as a JSON object; each such
     * reply replaces it with a fresh list. An empty result makes queryAdapterView return early, so
     * the previous adapter stays on screen.
     */
    private List<SFNetwork> mNetworks;
    /**
     * Must be assigned before the matching request is sent, because onResponse drops any reply
     * whose keyword differs from it.
     */
    private String mSearchQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networks);
        ButterKnife.bind(this);

        // Are we launching this activity from the settings page? ("Switch Networks")
        if (getIntent().hasExtra(EXTRA_NETWORK_SETTINGS)) {
            mFromSettings = true;
        }

        // Shows a search key on the soft keyboard. The listener below returns true for that key,
        // so the editor treats the action as handled.
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.addTextChangedListener(mSearchTextWatcher);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search itself runs as the text changes
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }

                return false;
            }
        });

        // mSearchQuery is set before the request so this first reply passes the keyword check in
        // onResponse and fills the list before the user types.
        mSearchQuery = "";
        searchNetworksRequest(mSearchQuery);

    }

    /**
     * Builds a new SFNetworksAdapter over mNetworks on every call instead of updating the old one,
     * and attaches the click listener again each time.
     */
    protected void queryAdapterView() {
        // Do we have any network data to load into listView?
        if (mNetworks == null || mNetworks.size() == 0) {
            return;
        }

        // Create and populate adapter and set listView to use it
        mNetworksAdapter = new SFNetworksAdapter(mActivity, mNetworks);
        mListView.setAdapter(mNetworksAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Passes the section and row indexes of a tapped row to networkListItemClicked. Taps on
     * section headers do nothing.
     */
    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            networkListItemClicked((SFNetworksAdapter)parent.getAdapter(), section, position);
        }
        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {}
    };

    /**
     * Looks up the SFNetwork at that section and row in the adapter the list is using. Retrofit
     * delivers the switch callback later on the main thread, after finish has already been called
     * below. Because of this, the session, preference and broadcast updates all happen after the
     * screen has closed, and they use mContext rather than the UI.
     */
    protected void networkListItemClicked(SFNetworksAdapter adapter, int section, int row) {
        // Parse network data from selected row
        final SFNetwork network = (SFNetwork) adapter.getItem(section, row);
        String nid = network.getNid();

        // If we are here from settings, switch the network on the server and take over the
        // session data it returns
        if (mFromSettings) {
            SFApiUtils.getSecureService(mContext).switchNetwork(nid).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Logger.d("onResponse call", call.toString());
                    Logger.d("onResponse response", response.toString());

                    // Only a 2xx reply changes anything. A failed status, or a transport error in
                    // onFailure, is only logged, and the network stored in preferences stays as it
                    // was.
                    if (response.isSuccessful()) {
                        Logger.d("onResponse call", call.toString());
                        Logger.d("onResponse response", response.toString());
                        if (response.isSuccessful()) {
                            try {
                                // The reply is read as an object whose "data" array holds the
                                // login payload at index 0. handleLogin gets that first element,
                                // and an empty array skips the call. A parse error is printed, but
                                // the steps after the catch still run.
                                String jsonData = response.body().string();
                                JSONObject jsonObject = new JSONObject(jsonData);
                                JSONArray arrData = jsonObject.optJSONArray("data");
                                if (arrData.length() > 0) {
                                    JSONObject dataJsonObj = arrData.optJSONObject(0);
                                    SFApplication.getSessionManager().handleLogin(dataJsonObj);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs even when the body could not be parsed, so any successful status
                        // changes the current network and sets the reinstall flag.
                        SFPreferences.setCurrentNetwork(mContext, network);

                        // Set this so we install the proper modules next launch
                        SFPreferences.setShouldInstallNetwork(mContext, true);

                        // Sent through LocalBroadcastManager, so only receivers registered with it
                        // inside this app's process see it.
                        Intent intent = new Intent(NETWORK_SWITCHED);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }

                  }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.d("onFailure call", call.toString());
                    Logger.d("onFailure response", t.toString());
                }
            });
        }

        // Finish activity right away; the switch request completes in the background
        Intent result = new Intent();
        // The result intent carries no extras, so the caller learns only RESULT_OK, not which
        // network was picked.
        mActivity.setResult(RESULT_OK, result);
        mActivity.finish();
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every keystroke sends a new request with no debounce or cancel; replies can arrive
            // out of order, so only the reply for the current mSearchQuery is used.
            mSearchQuery = mSearchEditText.getText().toString();
            searchNetworksRequest(mSearchQuery);
        }
    };


    /**
     * Queries the unsecure service with the keyword, the platform string and the group id, then
     * parses the reply in the callback. The callback captures keyword and compares it with
     * mSearchQuery. For example, a reply for "ab" that arrives after the user has typed "abc"
     * returns before it touches mNetworks or the list.
     */
    private void searchNetworksRequest(String keyword) {

        // groupId is always 0 here, and groupId+"" passes it as the string "0".
        final int groupId = 0;
        SFApiUtils.getUnsecureService(mActivity).searchNetworks(keyword, "android", groupId+"")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.d("onResponse call", call.toString());
                        Logger.d("onResponse response", response.toString());
                        if (!keyword.equals(mSearchQuery)) {
                            return;
                        }

                        // A non-2xx status shows a toast with the code. queryAdapterView still
                        // runs afterwards and rebuilds the list from whatever mNetworks the last
                        // accepted reply left.
                        if (response.isSuccessful()) {

                            try {
                                String jsonData = response.body().string();
                                JSONObject jsonObject = new JSONObject(jsonData);
                                    mNetworks = new ArrayList<>();
                                    // The "data" array wraps the network list. Element 0 is itself
                                    // an array with one JSON object per network, and any other
                                    // elements are ignored.
                                    JSONArray arrData = jsonObject.optJSONArray("data");
                                    if (arrData.length() > 0) {
                                        JSONArray arrDataResponse = arrData.optJSONArray(0);
                                        for (int i = 0; i < arrDataResponse.length(); i++) {
                                            JSONObject dataJsonObj = arrDataResponse.optJSONObject(i);
                                            // This Gson reads only fields marked with @Expose.
                                            // Within the iteration, the same instance also parses
                                            // the configuration and each module.
                                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                            SFNetwork network = gson.fromJson(arrDataResponse.optString(i), SFNetwork.class);

                                            Logger.d(dataJsonObj);
                                            // isNull is true both for a missing key and for a JSON
                                            // null, so such a network is added without
                                            // SFNetworkInfo.
                                            if(!dataJsonObj.isNull("configuration")) {
                                                JSONObject configuration = dataJsonObj.optJSONObject("configuration");
                                                SFNetworkInfo networkInfo = gson.fromJson(dataJsonObj.optString("configuration"), SFNetworkInfo.class);

                                                // Without menu_config, networkInfo is attached
                                                // without any call to setModules.
                                                if(!configuration.isNull("menu_config")){
                                                    List<SFModule> modulesArray = new ArrayList<>();
                                                    JSONArray jsonMenuConfigArray=configuration.optJSONArray("menu_config");
                                                    // Each entry is parsed into an SFModule. When
                                                    // api_params holds an object, its JSON text is also
                                                    // stored through setApiParams.
                                                    for (int j = 0; j < jsonMenuConfigArray.length(); j++) {

                                                        JSONObject moduleJsonObj =jsonMenuConfigArray.optJSONObject(j);
                                                        SFModule module = gson.fromJson(jsonMenuConfigArray.optString(j), SFModule.class);
                                                        if(!moduleJsonObj.isNull("api_params")) {
                                                            if (moduleJsonObj.optJSONObject("api_params") instanceof JSONObject) {
                                                                module.setApiParams(moduleJsonObj.optJSONObject("api_params").toString());
                                                            }
                                                        }

                                                        // A module whose name equals the
                                                        // module_name_tm_presence string, ignoring case, is
                                                        // parsed again from the same JSON as an SFModule
                                                        // subtype, and that object is added in place of the
                                                        // plain module.
                                                        if (module.getModuleName().equalsIgnoreCase(mContext.getString(R.string.module_name_tm_presence))) {
                                                            SFTicketmasterModule ticketmasterModule = gson.fromJson(jsonMenuConfigArray.optString(j), SFTicketmasterModule.class);
                                                            modulesArray.add(ticketmasterModule);
                                                        } else {
                                                            modulesArray.add(module);
                                                        }
                                                    }
                                                    networkInfo.setModules(modulesArray);

                                                }
                                                network.setNetworkInfo(networkInfo);
                                            }

                                            mNetworks.add(network);
                                        }
                                    }
                            } catch (Exception e) {
                                // A parse error is printed and ends the loop. Networks parsed
                                // before it stay in mNetworks and are still shown by
                                // queryAdapterView below.
                                e.printStackTrace();
                            }
                        } else {
                            int statusCode = response.code();
                            Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                        }

                        queryAdapterView();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.d("onFailure call", call.toString());
                        Logger.d("onFailure response", t.toString());
                    }
                });
    }


}
