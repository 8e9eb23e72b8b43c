/*
 * Robolectric tests for the junk-file scan and clean opened from the home screen. makeTree writes
 * an apk, a log, an ads folder with two files and an empty folder under external storage. scan
 * adds a PDF that must not count as junk, opens the junk screen and polls with idleUntil until the
 * selected total shows, then returns the section adapter. The tests check how files are sorted
 * into sections, that cleaning deletes exactly the junk and shows the freed size, and the toast
 * when nothing was found.
 */
package com.soldaro.goodcleaner.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.events.JunkFilesEvent;
import com.soldaro.goodcleaner.ui.activity.MainActivity;
import com.soldaro.goodcleaner.ui.adapters.JunkSectionAdapter;
import com.soldaro.goodcleaner.web.model.JunkSectionModel;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JunkFragmentTest {

    /**
     * Robolectric's external storage directory is the root the junk scan walks.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final File apk = new File(root, "Download/game.apk");
    private final File log = new File(root, "crash.log");
    private final File ads = new File(root, "web/ads");
    private final File empty = new File(root, "empty");
    private final File other = new File(root, "Documents/catalog.pdf"); // "log" in its name, no log
    private MainActivity activity;

    /**
     * Writes 3000 + 500 + 100 + 200 = 3800 bytes of junk; mkdirs returns false if the folder
     * already exists, which would fail the assert.
     */
    private void makeTree() throws IOException {
        FileUtils.writeByteArrayToFile(apk, new byte[3000]);
        FileUtils.writeByteArrayToFile(log, new byte[500]);
        FileUtils.writeByteArrayToFile(new File(ads, "a.js"), new byte[100]);
        FileUtils.writeByteArrayToFile(new File(ads, "b.js"), new byte[200]);
        assertTrue(empty.mkdirs());
    }

    /**
     * Up to 500 rounds of a 10 ms real sleep and a looper idle, about 5 seconds, so the scan's
     * other thread and its posts back both progress; the last assert fails on timeout.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens junk files from home and waits for the scan's end. */
    private JunkSectionAdapter scan() throws Exception {
        // Written in every scan, including the no-junk test, so each test checks that this file is
        // never taken as junk.
        FileUtils.writeByteArrayToFile(other, new byte[700]);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.junk_cache_files).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The selected-size bar shows only when the scan has ended, so its visibility marks the
        // end.
        idleUntil(() -> activity.findViewById(R.id.selected_layout).getVisibility() == View.VISIBLE);
        return (JunkSectionAdapter) ((RecyclerView) activity.findViewById(R.id.rv_junk)).getAdapter();
    }

    @Test
    public void scanSortsEachKindIntoItsSection() throws Exception {
        makeTree();
        List<String> found = new ArrayList<>();
        for (JunkSectionModel section : scan().getSections()) {
            found.add(section.getTitle() + " " + section.getSummarySize());
            for (JunkFilesEvent event : section.getChildList()) found.add(event.path + " " + event.size);
        }
        // Sections come in the order ads, temporary, logs, apks; the ads folder is one entry with
        // its two files summed, 100 + 200 = 300, and the empty folder counts as temporary with 0
        // bytes.
        assertEquals(Arrays.asList("Ads junk 300", ads.getPath() + " 300", "Temporary files 0", empty.getPath() + " 0",
                "Log files 500", log.getPath() + " 500", "Apk files 3000", apk.getPath() + " 3000"), found);
        // 300 + 0 + 500 + 3000 = 3800 bytes, and 3800 / 1024 ≈ 3.71, shown as 3.7 KB.
        assertEquals("3.7", text(R.id.tv_size));
        assertEquals("KB", text(R.id.tv_sign));
        assertEquals("3.7 KB", text(R.id.selected_size));
    }

    @Test
    public void cleaningDeletesTheJunkAndShowsTheFreedSize() throws Exception {
        makeTree();
        scan();
        activity.findViewById(R.id.junk_button).performClick();
        // Three seconds of looper time runs the clean animation; the poll below then waits for the
        // deletes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The ads folder and the empty folder themselves are removed, not only the files inside.
        idleUntil(() -> !apk.exists() && !log.exists() && !ads.exists() && !empty.exists());
        assertTrue(other.exists());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof ResultFragment);
        assertEquals("3.7", text(R.id.tv_size_cache));
        assertEquals("KB", text(R.id.tv_sign_cache));
    }

    @Test
    public void cleaningWithNoJunkFoundShowsTheToast() throws Exception {
        // No makeTree here, so the scan finds no junk and only the PDF exists.
        scan();
        activity.findViewById(R.id.junk_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No apps selected", ShadowToast.getTextOfLatestToast());
        // The clean animation screen never opens when nothing is selected.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof JunkAnimationsFragment);
    }
}
