package com.soldaro.goodcleaner.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.whatsapp.StaticVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Plays the audio file or voice note at the "pos" extra. The "type" extra ("audio" or "voice")
 * picks the list, which is built the way AudioDownload builds it, so positions match its grid.
 */
public class ShowAudio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_media);
        ArrayList<File> files = new ArrayList<>();
        if ("audio".equals(getIntent().getStringExtra("type"))) {
            File[] listFiles = new File(Environment.getExternalStorageDirectory(), StaticVariables.mediaFolder + "/" + StaticVariables.audioFolder).listFiles();
            if (listFiles != null) {
                Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : listFiles) {
                    String name = file.getName();
                    if (name.contains(".m4a") || name.contains(".mp3") || name.contains(".aac") || name.contains(".amr")) {
                        files.add(file);
                    }
                }
            }
        } else {
            scanVoices(new File(Environment.getExternalStorageDirectory(), StaticVariables.mediaFolder + "/" + StaticVariables.sentFolder), true, files);
        }
        play(this, files, getIntent().getIntExtra("pos", 0));
    }

    /**
     * Only the top level is sorted, newest first; sub-folders follow in listing order.
     */
    private static void scanVoices(File directory, boolean sort, ArrayList<File> files) {
        File[] listFiles = directory.listFiles();
        if (listFiles == null) return;
        if (sort) Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : listFiles) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scanVoices(file, false, files);
            } else if (name.contains(".m4a") || name.contains(".opus") || name.contains(".aac") || name.contains(".amr")) {
                files.add(file);
            }
        }
    }

    /**
     * Shows the file's name and plays it with a media controller; a position past the list
     * (the folder changed meanwhile) closes the screen.
     */
    static void play(AppCompatActivity activity, ArrayList<File> files, int position) {
        if (position < 0 || position >= files.size()) {
            activity.finish();
            return;
        }
        File file = files.get(position);
        ((TextView) activity.findViewById(R.id.media_name)).setText(file.getName());
        VideoView videoView = activity.findViewById(R.id.media_view);
        videoView.setMediaController(new MediaController(activity));
        videoView.setVideoPath(file.getAbsolutePath());
        videoView.start();
    }
}
