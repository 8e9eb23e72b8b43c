/*
 * End-to-end tests of the WhatsApp cleaner, driven from the home screen on a fake external-storage
 * tree built before each test. scanned() opens the cleaner from home and lets its scan finish.
 * next() turns each started-activity intent into a live activity, so tests walk from screen to
 * screen as a user would. The tests check per-category counts and sizes, which categories the
 * clean button deletes, and how the audio, video and image galleries order, select and delete
 * files. File modification times fix the newest-first order. Results are checked against the files
 * actually left on disk.
 */
package com.soldaro.goodcleaner.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.whatsapp.whatsappaudio.AudioAdapter;
import com.soldaro.goodcleaner.whatsapp.whatsappimages.ImagesAlbum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppMainActivityTest {

    private File whatsApp;

    @Before
    public void makeWhatsAppTree() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is marked mounted and given block stats, so the screens that read it
        // see a usable volume.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 40);
        // The scan's AsyncTask runs on the calling thread, so the test waits for it by construction.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every file the tests create or check lives under this WhatsApp folder.
        whatsApp = new File(Environment.getExternalStorageDirectory(), "WhatsApp");
        file("Media/WhatsApp Images/a.jpg", 1024, 1);
        file("Media/WhatsApp Images/b.png", 2048, 2);
        // notes.txt sits in the images folder, but the scan test shows it is not counted as an
        // image.
        file("Media/WhatsApp Images/notes.txt", 100, 3);
        file("Media/WhatsApp Video/v.mp4", 5120, 1);
        file("Media/WhatsApp Audio/s1.mp3", 512, 1);
        file("Media/WhatsApp Audio/s2.m4a", 512, 4);
        file("Media/WhatsApp Audio/s3.aac", 1024, 2);
        file("Media/WhatsApp Audio/s4.amr", 1024, 3);
        // This voice note lies one folder deeper than the category folder, yet it is still
        // counted.
        file("Media/WhatsApp Voice Notes/201901/n.opus", 300, 1);
        file("Databases/msgstore.db.crypt12", 10240, 1);
        file("Media/WhatsApp Documents/d.pdf", 2048, 1);
    }

    /**
     * Creates the parent folders, writes size zero bytes and sets the modification time to that
     * many minutes after the epoch. The minute only orders files; among the audio files, 4 is the
     * newest.
     */
    private File file(String path, int size, int minute) throws IOException {
        File file = new File(whatsApp, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(minute * 60000L);
        return file;
    }

    /** Home's WhatsApp button opens the cleaner, which scans the tree. */
    private WhatsAppMainActivity scanned() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The WhatsApp button on home starts the cleaner, and next() picks up that intent.
        home.findViewById(R.id.whatsapp_ll).performClick();
        WhatsAppMainActivity activity = next(home, WhatsAppMainActivity.class);
        // Advances the main looper's clock five seconds, so delayed work posted during the scan
        // also runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent. The assertion checks it targets the
        // expected screen before a live activity is built from it, since Robolectric records
        // starts without launching them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scanShowsEachCategoryCountAndSize() {
        WhatsAppMainActivity activity = scanned();

        // a.jpg 1024 + b.png 2048 = 3072 bytes = 3.0 KB; notes.txt is left out.
        assertEquals("2 files / 3.0 KB", text(activity, R.id.tv_images_files));
        assertEquals("1 files / 5.0 KB", text(activity, R.id.tv_videos_files));
        // 512 + 512 + 1024 + 1024 = 3072 bytes, with all four audio extensions counted.
        assertEquals("4 files / 3.0 KB", text(activity, R.id.tv_audios_files));
        assertEquals("1 files / 300 B", text(activity, R.id.tv_voices_files));
        assertEquals("1 files / 10.0 KB", text(activity, R.id.tv_database_files));
        assertEquals("1 files / 2.0 KB", text(activity, R.id.tv_documents_files));
        // No profile or wallpaper folders exist, so those rows read "No files".
        assertEquals("No files", text(activity, R.id.tv_profile_files));
        assertEquals("No files", text(activity, R.id.tv_wallpapers_files));
        // 2 + 1 + 4 + 1 + 1 + 1 = 10 across the non-empty categories.
        assertEquals("10", text(activity, R.id.count_files_found));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_images).getVisibility());
    }

    @Test
    public void cleaningTwoCheckedCategoriesDeletesThemAndShowsTheirSize() {
        WhatsAppMainActivity activity = scanned();
        activity.findViewById(R.id.check_images).performClick();
        activity.findViewById(R.id.check_databases).performClick();
        // Uses a touch tap rather than performClick, since performClick calls the listener even
        // when the button is not clickable.
        tap(activity.findViewById(R.id.whatsapp_button));

        // The category folders themselves are gone, not just their files, while unchecked
        // categories stay intact.
        assertFalse(new File(whatsApp, "Media/WhatsApp Images").exists());
        assertFalse(new File(whatsApp, "Databases").exists());
        assertTrue(new File(whatsApp, "Media/WhatsApp Video/v.mp4").exists());
        assertTrue(new File(whatsApp, "Media/WhatsApp Documents/d.pdf").exists());
        WhatsAppResult result = next(activity, WhatsAppResult.class);
        // 3072 image bytes + 10240 database bytes = 13312 bytes = 13.0 KB.
        assertEquals("13.0", text(result, R.id.tv_size));
        assertEquals("KB", text(result, R.id.tv_sign));
    }

    @Test
    public void withNothingCheckedTheCleanButtonDoesNothing() {
        WhatsAppMainActivity activity = scanned();
        tap(activity.findViewById(R.id.whatsapp_button));

        // No screen was started and every file remains.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(new File(whatsApp, "Media/WhatsApp Images/a.jpg").exists());
        assertTrue(new File(whatsApp, "Databases/msgstore.db.crypt12").exists());
    }

    /** A finger's tap: the view acts on it only while it is clickable. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Set by audioGallery and read by cell, so each audio test calls audioGallery first.
     */
    private RecyclerView audioGrid;

    private GalleryAudioActivity audioGallery() {
        WhatsAppMainActivity main = scanned();
        main.findViewById(R.id.audio_button).performClick();
        GalleryAudioActivity gallery = next(main, GalleryAudioActivity.class);
        audioGrid = gallery.findViewById(R.id.my_recycler_view_allvideos);
        return gallery;
    }

    private void cell(int position, boolean longPress) {
        View cell = audioGrid.findViewHolderForAdapterPosition(position).itemView;
        if (longPress) cell.performLongClick(); else cell.performClick();
    }

    private List<String> audioLeft() {
        return sorted(new File(whatsApp, "Media/WhatsApp Audio").list());
    }

    @Test
    public void audioGalleryListsNewestFirstAndDeletesTheTwoSelected() {
        GalleryAudioActivity gallery = audioGallery();
        List<String> names = new ArrayList<>();
        for (Object album : ((AudioAdapter) audioGrid.getAdapter()).getAlbums()) {
            names.add(new File(((ImagesAlbum) album).getPath()).getName());
        }
        // Newest first by modification minute: s2 (4), s4 (3), s3 (2), s1 (1). These are the
        // adapter positions 0 to 3 used below.
        assertEquals(Arrays.asList("s2.m4a", "s4.amr", "s3.aac", "s1.mp3"), names);

        // Select s2 and s4, drop s2 again, then select s3: the freed slot is reused.
        cell(0, true);
        cell(1, false);
        cell(0, false);
        cell(2, false);
        // The delete action shows while a selection exists.
        assertTrue(GalleryAudioActivity.primaryActionItem.isVisible());
        // Deletes s4 and s3, the two still selected.
        shadowOf(gallery).clickMenuItem(R.id.action_delete);

        assertEquals(Arrays.asList("s1.mp3", "s2.m4a"), audioLeft());
        assertEquals(2, audioGrid.getAdapter().getItemCount());
        // Two rows remain and the delete action is hidden again.
        assertFalse(GalleryAudioActivity.primaryActionItem.isVisible());
    }

    @Test
    public void aCancelledSelectionLeavesNoTraceInTheNextOne() {
        GalleryAudioActivity gallery = audioGallery();
        // Starts a selection of s2 and s4, then cancels it.
        cell(0, true);
        cell(1, false);
        shadowOf(gallery).clickMenuItem(R.id.action_cancel);
        shadowOf(getMainLooper()).idle();

        // Select s4 and s2, then drop s4: only s2 is deleted.
        cell(1, true);
        cell(0, false);
        cell(1, false);
        shadowOf(gallery).clickMenuItem(R.id.action_delete);

        // Only s2 is gone: neither the cancelled picks nor the dropped s4 were deleted.
        assertEquals(Arrays.asList("s1.mp3", "s3.aac", "s4.amr"), audioLeft());
    }

    @Test
    public void videoGalleryListsFilesNotFolders() throws IOException {
        // A file inside a subfolder, so the video folder's listing contains a folder entry.
        file("Media/WhatsApp Video/Private/p.mp4", 10, 2);
        WhatsAppMainActivity main = scanned();
        main.findViewById(R.id.video_button).performClick();
        GalleryVideoActivity gallery = next(main, GalleryVideoActivity.class);

        RecyclerView grid = gallery.findViewById(R.id.my_recycler_view_allvideos);
        // Only v.mp4 becomes a cell; neither the Private folder nor the file inside it does.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    private void image(String name, int color, int minute) throws IOException {
        // A uniform 40×30 bitmap, so the centre pixel has the same colour at any scale.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(whatsApp, "Media/WhatsApp Images/" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Minutes 5 to 7 are newer than every file in the tree, so blue, green and red take
        // positions 0, 1 and 2.
        file.setLastModified(minute * 60000L);
    }

    /** Glide and the full-size view decode on their own threads. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds: advance the looper's clock 100 ms to run posted work, then sleep 20 ms
        // of real time for the decode threads. On timeout it returns quietly and the assertion
        // after it fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static int centre(View view) {
        // A view not yet laid out has zero width. 0 is transparent black and matches none of the
        // colours waited for, so polling continues.
        if (view.getWidth() == 0) return 0;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageGalleryShowsTheImagesOneFullSizeAndDeletesTheSelected() throws Exception {
        image("red.png", Color.RED, 5);
        image("green.png", Color.GREEN, 6);
        image("blue.png", Color.BLUE, 7);
        WhatsAppMainActivity main = scanned();
        main.findViewById(R.id.images_button).performClick();
        GalleryActivity gallery = next(main, GalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        View newest = grid.findViewHolderForAdapterPosition(0).itemView;
        // Images load asynchronously, so the test waits for blue before asserting it.
        waitUntil(() -> centre(newest.findViewById(R.id.image)) == Color.BLUE);
        assertEquals(Color.BLUE, centre(newest.findViewById(R.id.image)));

        // Position 2 is red, after blue and green, and clicking it opens the image full size in
        // the pager.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        View pager = gallery.findViewById(R.id.gallery_pager);
        waitUntil(() -> centre(pager) == Color.RED);
        assertEquals(Color.RED, centre(pager));
        // Back leaves the full-size view and returns to the grid.
        gallery.onBackPressed();

        // Long-pressing blue starts a selection, and green at position 1 is added to it.
        newest.performLongClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(gallery).clickMenuItem(R.id.action_delete);
        // Blue and green are gone; red and the files written earlier remain.
        assertEquals(Arrays.asList("a.jpg", "b.png", "notes.txt", "red.png"), sorted(new File(whatsApp, "Media/WhatsApp Images").list()));
    }

    private static List<String> sorted(String[] names) {
        // Sorts in place, so listings compare regardless of the order the file system returns them
        // in.
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
