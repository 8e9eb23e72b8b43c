/*
 * Points DroolRestService at a fresh MockWebServer through the base URL system property and checks
 * the app list call. One test checks the request path and the parsed JSON fields; the other checks
 * that a failed call reaches onFailure on the main thread.
 */
package com.soldaro.goodcleaner.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldaro.goodcleaner.web.model.AppInfo;
import com.soldaro.goodcleaner.web.model.AppListInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DroolRestServiceTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheServiceAtTheServer() throws IOException {
        server.start();
        // The URL from server.url("/") ends in a slash, as a base URL must.
        System.setProperty(DroolRestService.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty(DroolRestService.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void readsTheServedAppList() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":[{\"title\":\"Notes\",\"desc\":\"Write\","
                + "\"image\":\"http://x/n.png\",\"link\":\"market://details?id=n\"}]}"));

        // execute runs the call on this thread and blocks, so no polling is needed here.
        AppListInfoResponse body = DroolRestService.getInstance().getAppList("2019-01-02").execute().body();

        // The date argument is sent as the last_update query parameter of /apps.
        assertEquals("/apps?last_update=2019-01-02", server.takeRequest().getPath());
        assertTrue(body.success);
        AppInfo app = body.data.get(0);
        assertEquals("Notes", app.title);
        assertEquals("Write", app.desc);
        assertEquals("http://x/n.png", app.image);
        assertEquals("market://details?id=n", app.link);
    }

    @Test
    public void reportsAFailedCallOnTheMainThread() throws Exception {
        // Shut down before the call is made, so the connection fails.
        server.shutdown();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        DroolRestService.getInstance().getAppList("").enqueue(new Callback<AppListInfoResponse>() {
            @Override
            public void onResponse(Call<AppListInfoResponse> call, Response<AppListInfoResponse> response) {
            }

            @Override
            public void onFailure(Call<AppListInfoResponse> call, Throwable t) {
                // If the callback ran on another thread, this would throw before failure is set,
                // and the loop would time out, failing the test at assertNotNull.
                assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
                failure.set(t);
            }
        });
        // About 5 seconds at most; each round idles the main looper, where the callback is
        // delivered.
        for (int i = 0; i < 250 && failure.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(failure.get());
    }
}
