/*
 * Rebuilds the document list in the grid's order and opens the entry at the "pos" extra in another
 * app, then closes without showing a layout of its own. The index stays right only while the
 * folder matches what the grid listed. An out-of-range position, or no app that can view the type,
 * ends with the screen closing; in the second case a toast is shown first.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.whatsapp.StaticVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Hands the document at the "pos" extra of the list DpDownload shows (pdf, doc and docx files,
 * newest first) to an app that views it, then closes.
 */
public class ShowDp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<File> files = new ArrayList<>();
        // listFiles is null when the folder is missing or unreadable; the list then stays empty
        // and the position check below fails.
        File[] listFiles = new File(Environment.getExternalStorageDirectory(), StaticVariables.mediaFolder + "/" + StaticVariables.documentsFolder).listFiles();
        if (listFiles != null) {
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : listFiles) {
                String name = file.getName();
                if (name.contains(".pdf") || name.contains(".doc") || name.contains(".docx")) {
                    files.add(file);
                }
            }
        }
        // Defaults to 0, the newest document.
        int position = getIntent().getIntExtra("pos", 0);
        if (position >= 0 && position < files.size()) {
            File file = files.get(position);
            String name = file.getName();
            // The .docx test runs before the msword fallback because a .docx name also contains
            // ".doc": "report.docx" gets the OpenXML type, "notes.doc" gets application/msword.
            String type = name.contains(".pdf") ? "application/pdf" : name.contains(".docx")
                    ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "application/msword";
            // Another app may read a file only through a content URI that grants it access.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority getPackageName() + ".files" has to be the one the app's FileProvider
            // is declared under, or getUriForFile throws IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".files", file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this MIME type.
                Toast.makeText(this, R.string.no_viewer, Toast.LENGTH_LONG).show();
            }
        }
        // Runs on every path, so this screen never stays open.
        finish();
    }
}
