package com.soldaro.goodcleaner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.whatsapp.whatsappaudio.AudioDownload;

import java.io.File;

/**
 * Hosts AudioDownload: the audio files when the "type" extra is "audio", the voice notes
 * otherwise. The menu deletes the selected files or drops the selection.
 */
public class GalleryAudioActivity extends AppCompatActivity {
    /**
     * Read by AudioDownload when it lists its folder, so it is set before the fragment resumes.
     */
    public static boolean isAudio;
    /**
     * Shown by AudioDownload while something is selected: delete and cancel.
     */
    public static MenuItem primaryActionItem, secondaryActionItem;
    AudioDownload fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAudio = "audio".equals(getIntent().getStringExtra("type"));
        setContentView(R.layout.gallery_activity);
        setTitle(isAudio ? R.string.whatsapp_audios : R.string.whatsapp_voices);
        fragment = (AudioDownload) getSupportFragmentManager().findFragmentById(R.id.gallery_container);
        if (fragment == null) {
            fragment = new AudioDownload();
            getSupportFragmentManager().beginTransaction().add(R.id.gallery_container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        primaryActionItem = menu.findItem(R.id.action_delete);
        secondaryActionItem = menu.findItem(R.id.action_cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // A deselected slot holds the literal string "null".
            for (String path : fragment.selectedSlots) {
                if (!path.equals("null")) new File(path).delete();
            }
            fragment.resetSelection();
            return true;
        }
        if (item.getItemId() == R.id.action_cancel) {
            fragment.resetSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
