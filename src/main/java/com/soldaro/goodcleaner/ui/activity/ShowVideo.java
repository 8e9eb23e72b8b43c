/*
 * Builds the same file list the grid shows and passes it with the "pos" extra to ShowAudio.play.
 * play fills the show_media layout and closes the screen when the position is out of range. The
 * list is rebuilt here and not handed over, so positions match only while the folder is unchanged.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.whatsapp.StaticVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Plays the video at the "pos" extra of the list VideosDownload shows: the files of the video
 * folder that are not .jpg, newest first.
 */
public class ShowVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_media);
        ArrayList<File> files = new ArrayList<>();
        File[] listFiles = new File(Environment.getExternalStorageDirectory(), StaticVariables.mediaFolder + "/" + StaticVariables.videosFolder).listFiles();
        if (listFiles != null) {
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : listFiles) {
                // isFile keeps sub-folders out; the .jpg test matches anywhere in the name, so
                // "a.jpg.mp4" is skipped too.
                if (file.isFile() && !file.getName().contains(".jpg")) {
                    files.add(file);
                }
            }
        }
        // With no "pos" extra this plays index 0, the newest video.
        ShowAudio.play(this, files, getIntent().getIntExtra("pos", 0));
    }
}
