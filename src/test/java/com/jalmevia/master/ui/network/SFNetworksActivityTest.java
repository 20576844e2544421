/*
 * Robolectric tests of SFNetworksActivity against ApiServer on the port of api_base_url, started
 * before each test and stopped after it. Server answers are handled through the main looper, so
 * the tests wait by counting the "onResponse response" log lines and idling that looper between
 * short sleeps. The tests cover the sectioned list, search, error toasts, parsing of each
 * network's configuration, and what a tap does with and without EXTRA_NETWORK_SETTINGS.
 */
package com.jalmevia.master.ui.network;

import static com.jalmevia.master.util.Constants.EXTRA_NETWORK_SETTINGS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmevia.master.MainActivity;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFNetworksAdapter;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.ui.settings.SFSettingsActivity;
import com.jalmevia.master.util.Constants;
import com.jalmevia.master.util.SFPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SFNetworksActivityTest {

    /**
     * Read from the same resource the app uses, so the server listens where the clients connect.
     */
    private final int mPort = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    private HttpServer mServer;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so the one replaced in the error test does not carry over.
        mServer = ApiServer.start(mPort);
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void loadsEveryNetworkInSectionsByFirstLetter() throws Exception {
        SFNetworksAdapter adapter = adapter(open(new Intent()));
        // Seven sections and 15 rows, that is 7 headers plus 8 networks.
        assertArrayEquals(new Object[] {"B", "C", "D", "G", "H", "P", "W"}, adapter.getSections());
        assertEquals(15, adapter.getCount());
        // Section 2 is D and row 1 is its second network, read from index mSectionPositions[2] + 1
        // + 1.
        assertEquals("Drake", ((SFNetwork) adapter.getItem(2, 1)).getName());
    }

    @Test
    public void searchShowsOnlyMatchesAndKeepsTheListWhenNothingMatches() throws Exception {
        SFNetworksActivity screen = open(new Intent());
        EditText search = screen.findViewById(R.id.search_networks_edittext);
        search.setText("dR");
        // The text change sends a search, so 2 responses means the initial load plus the search.
        awaitResponses(2);
        SFNetworksAdapter adapter = adapter(screen);
        // One D header and the one matching network; "dR" matched Drake, so case is ignored.
        assertEquals(2, adapter.getCount());
        assertEquals("Drake", ((SFNetwork) adapter.getItem(0, 0)).getName());

        search.setText("nothing like it");
        awaitResponses(3);
        assertEquals(3, responses());
        // The third answer matched nothing, and the screen kept the same adapter and rows.
        assertSame(adapter, adapter(screen));
        // The search editor action returns true, which means it was consumed.
        assertTrue(shadowOf(search).getOnEditorActionListener().onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null));
    }

    @Test
    public void errorStatusShowsAToastWithItsCode() throws Exception {
        SFNetworksActivity screen = open(new Intent());
        mServer.stop(0);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", mPort), 0);
        mServer.createContext("/", exchange -> {
            // -1 tells HttpServer that no body follows the 503 status.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        mServer.start();
        ((EditText) screen.findViewById(R.id.search_networks_edittext)).setText("a");
        // Retrofit delivers a non-2xx status to onResponse, so the failed search still counts as
        // the second response.
        awaitResponses(2);
        assertEquals("An error has occurred with status code: 503", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsEachNetworksConfiguration() throws Exception {
        SFNetworksAdapter adapter = adapter(open(new Intent()));
        // Section 6 is W; its first network carries three modules.
        List<SFModule> modules = ((SFNetwork) adapter.getItem(6, 0)).getNetworkInfo().getModules();
        // The first module is built as SFTicketmasterModule and the second as a plain SFModule.
        assertTrue(modules.get(0) instanceof SFTicketmasterModule);
        assertFalse(modules.get(1) instanceof SFTicketmasterModule);
        // The api_params object is kept as JSON text; a module without one keeps null.
        assertEquals("{\"season\":\"2026\"}", modules.get(1).getApiParams());
        assertNull(modules.get(2).getApiParams());
        // Drake's menu_config is null, Dover's configuration is null
        assertNull(((SFNetwork) adapter.getItem(2, 1)).getNetworkInfo().getModules());
        assertNull(((SFNetwork) adapter.getItem(2, 0)).getNetworkInfo());
    }

    @Test
    public void tapWithoutSettingsExtraFinishesWithoutSwitching() throws Exception {
        SFNetworksActivity screen = open(new Intent());
        // Position 0 is section B's header, so the click goes to onSectionClick and the screen
        // stays open.
        list(screen).performItemClick(null, 0, 0);
        assertFalse("a section header is no network", screen.isFinishing());
        // Position 1 is the first network.
        list(screen).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        awaitResponses(2);
        // Only the initial load answered; no switch request was sent. The wait runs out its rounds
        // before this count is checked.
        assertEquals(1, responses());
        assertNull(SFPreferences.getCurrentNetwork(screen));
    }

    @Test
    public void switchFromSettingsTakesTheNewSessionAndTellsTheApp() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.settings_button).performClick();
        SFSettingsActivity settings = Robolectric.buildActivity(SFSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewGroup) settings.findViewById(R.id.switch_network_button_container)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult toNetworks = shadowOf(settings).getNextStartedActivityForResult();
        SFNetworksActivity screen = open(toNetworks.intent);

        // Position 14 is the last row, the network with nid 259.
        list(screen).performItemClick(null, 14, 14);
        assertTrue(screen.isFinishing());
        // The second response is the switch call.
        awaitResponses(2);
        assertEquals("259", SFPreferences.getCurrentNetwork(main).getNid());
        // The switch answer supplied a session token.
        assertFalse(SFApplication.getSessionManager().getToken().isEmpty());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(SFPreferences.KEY_SHOULD_INSTALL_NETWORK, false));
        // MainActivity was not recreated, so the label changed through the NETWORK_SWITCHED
        // broadcast.
        assertEquals("Wyoming", ((TextView) main.findViewById(R.id.network_name_textview)).getText().toString());

        // Passes the networks screen's result code and intent back to settings, as Android would
        // on return.
        shadowOf(settings).receiveResult(toNetworks.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Constants.RESULT_CODE_NETWORK_CHANGED, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void unknownNetworkStoresNothing() throws Exception {
        SFNetworksActivity screen = open(new Intent().putExtra(EXTRA_NETWORK_SETTINGS, true));
        SFNetwork unknown = new Gson().fromJson("{\"nid\":\"404\",\"name\":\"Gone\"}", SFNetwork.class);
        // An adapter holding one network that the server does not know; section 0, row 0 is that
        // network.
        screen.networkListItemClicked(new SFNetworksAdapter(screen, Collections.singletonList(unknown)), 0, 0);
        awaitResponses(2);
        // Exactly the load and the switch answered, and the switch stored no network.
        assertEquals(2, responses());
        assertNull(SFPreferences.getCurrentNetwork(screen));
    }

    private static SFNetworksActivity open(Intent intent) throws InterruptedException {
        SFNetworksActivity screen = Robolectric.buildActivity(SFNetworksActivity.class, intent).setup().get();
        // Waits for the list load started in onCreate.
        awaitResponses(1);
        return screen;
    }

    private static PinnedHeaderListView list(Activity screen) {
        return screen.findViewById(R.id.search_networks_pinnedheaderlistview);
    }

    private static SFNetworksAdapter adapter(Activity screen) {
        return (SFNetworksAdapter) list(screen).getAdapter();
    }

    /** Runs the main thread's tasks until the screens have handled this many server answers in all. */
    private static void awaitResponses(int count) throws InterruptedException {
        // 500 rounds of at least 10 ms bound the wait to about five seconds. It returns quietly on
        // timeout and leaves the failure to the assertions.
        for (int i = 0; i < 500 && responses() < count; i++) {
            Thread.sleep(10);
            // Runs the callbacks that Retrofit posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static long responses() {
        // ShadowLog holds every log line of the current test, so this is a running total.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains("onResponse response")).count();
    }
}
