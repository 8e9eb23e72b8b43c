/*
 * Opens the top apps screen from the main activity against a local server that serves the JSON
 * data file, and checks the list against that same file parsed with Gson. The tests cover row
 * text, the install button with and without an app that takes the link, an ad row that leaves when
 * clicked, no network, and a failed call. Answers come back on OkHttp threads and then on the main
 * looper, so each test polls with waitFor, which idles the looper. Each test then lays the list
 * out before it reads rows.
 */
package com.soldaro.goodcleaner.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ui.activity.MainActivity;
import com.soldaro.goodcleaner.web.DroolRestService;
import com.soldaro.goodcleaner.web.model.AppInfo;
import com.sun.net.httpserver.HttpServer;

import drool.server.DroolServer;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Top apps is started from home against the replacement server (stubs/drool-server) and its data
 * file, the same server and data the README's start shows: the test then also checks that the
 * app's request is one the replacement answers, with no second copy of the answer written here.
 */
@RunWith(RobolectricTestRunner.class)
public class TopAppsFragmentTest {

    /**
     * Read twice: once by the server as its answer, once by dataFileApps as the expected rows.
     * Editing this file changes both sides together.
     */
    private static final Path DATA = Paths.get("stubs/drool-server/apps.json");

    private HttpServer server;

    @Before
    public void startTheReplacementServer() throws Exception {
        // The base URL is built from the port the server reports, so the port passed to start need
        // not be a fixed one.
        server = DroolServer.start(0, DATA);
        // Set before any activity is built, so the app's first call goes to this server. The
        // trailing slash keeps it usable as a base URL.
        System.setProperty(DroolRestService.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopTheServer() {
        // Cleared before the next test runs, so one test's URL, such as the mock server's, never
        // reaches another.
        System.clearProperty(DroolRestService.BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void listsEveryAppOfTheDataFileWithItsTitleAndDescription() throws Exception {
        Activity activity = openTopApps(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = activity.findViewById(R.id.list_apps);
        // The adapter starts empty and fills only once the callback has run on the main looper.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        AppInfo[] apps = dataFileApps();
        // Rows are compared by index below, so the count must match first: row i must be app i.
        assertEquals(apps.length, list.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView has no bound children and getChildAt
        // returns null.
        layOut(list);
        for (int i = 0; i < apps.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(apps[i].title, text(row, R.id.txt_title));
            assertEquals(apps[i].desc, text(row, R.id.txt_description));
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_no_apps).getVisibility());
    }

    @Test
    public void aRowTapViewsItsLinkOrToastsWhenNoAppTakesIt() throws Exception {
        Activity activity = openTopApps(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = activity.findViewById(R.id.list_apps);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        // The second row is used because its link, dataFileApps()[1].link, is the one registered
        // below.
        View install = list.getChildAt(1).findViewById(R.id.btn_install);

        install.performClick();
        // With no activity resolving the VIEW intent, the click shows this toast and starts
        // nothing.
        assertEquals("No Intent available to handle action", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri link = Uri.parse(dataFileApps()[1].link);
        // A made-up activity that resolves VIEW for exactly this URI, so the second click on the
        // same button finds a taker.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), store);
        install.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getData());
    }

    @Test
    public void anAdDeliveredAfterTheListComesFirstAndLeavesWhenClicked() throws Exception {
        // Set before the activity is built, so the ad is ready when the fragment loads it.
        NativeAd.fillNextLoad("Ad title", "Ad body", "Open");
        Activity activity = openTopApps(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = activity.findViewById(R.id.list_apps);
        // View type 1 at position 0 marks the ad row. Waiting for the count alone could stop
        // before the ad is inserted.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == 1);
        int withAd = list.getAdapter().getItemCount();
        layOut(list);
        assertEquals("Ad title", text(list.getChildAt(0), R.id.tv_ad_mob));

        list.getChildAt(0).findViewById(R.id.btn_open_ad).performClick();
        // Runs the work the click posted to the main looper, so the removal shows up before the
        // next layout.
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);
        assertEquals(withAd - 1, list.getAdapter().getItemCount());
        // Once the ad is gone, the first row is the data file's first app again.
        assertEquals(dataFileApps()[0].title, text(list.getChildAt(0), R.id.txt_title));
    }

    @Test
    public void withNoNetworkNoCallIsMadeAndTheEmptyMessageShows() throws Exception {
        // A MockWebServer is used here because it counts requests. It overrides the URL set in
        // @Before; the other server keeps running but is never called.
        MockWebServer mock = new MockWebServer();
        mock.start();
        System.setProperty(DroolRestService.BASE_URL_PROPERTY, mock.url("/").toString());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is what the app sees as no connection.
        shadowOf(manager).setActiveNetworkInfo(null);

        openTopApps(activity);
        // Nothing visible is expected to change, so there is nothing to wait for. The sleep gives
        // a stray call time to reach the mock server before it is counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        mock.shutdown();

        assertEquals(0, mock.getRequestCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_apps).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aFailedCallLeavesTheListEmptyWithTheEmptyMessage() throws Exception {
        // Stopping the server first makes the app's call fail to connect, which takes the failure
        // path.
        server.stop(0);
        Activity activity = openTopApps(Robolectric.buildActivity(MainActivity.class).setup().get());
        View noApps = activity.findViewById(R.id.txt_no_apps);
        waitFor(() -> noApps.getVisibility() == View.VISIBLE);

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_apps)).getAdapter().getItemCount());
    }

    private static AppInfo[] dataFileApps() throws Exception {
        try (Reader reader = Files.newBufferedReader(DATA)) {
            // Parses the same file the server serves, so the expected titles, descriptions and
            // links are never copied into the test.
            return new Gson().fromJson(reader, AppInfo[].class);
        }
    }

    private static Activity openTopApps(Activity activity) {
        activity.findViewById(R.id.top_apps_ll).performClick();
        // Runs the fragment transaction the click posted; without it the list views are not yet in
        // the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list's answer and its callback come on OkHttp's threads, then on the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds. Each round idles the main looper so posted
        // callbacks can run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails here rather than at a later null
        // row.
        assertTrue(condition.getAsBoolean());
    }

    /** Tall enough for every row to be bound. */
    private static void layOut(RecyclerView list) {
        // EXACTLY specs force the list to 1080 by 8000 regardless of its layout params.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
