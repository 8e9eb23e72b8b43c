/*
 * Shows the WhatsApp documents through a DpDownload fragment and carries out the two menu actions
 * on its selection. The fragment's selectedPaths list is read here, and clearSelection is called
 * on it after either action. The static menu fields stay null until onCreateOptionsMenu has run.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.whatsapp.whatsappdp.DpDownload;

import java.io.File;

/**
 * Hosts DpDownload, the documents. The menu deletes the selected files or drops the selection.
 */
public class GalleryDpActivity extends AppCompatActivity {
    /**
     * Shown by DpDownload while something is selected: delete and cancel.
     */
    public static MenuItem selectionMenuItem, secondSelectionMenuItem;
    DpDownload fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        setTitle(R.string.whatsapp_documents);
        // After a recreation such as a rotation, the fragment manager has already put the fragment
        // back in the container, so looking it up first avoids adding a second copy.
        fragment = (DpDownload) getSupportFragmentManager().findFragmentById(R.id.gallery_container);
        if (fragment == null) {
            fragment = new DpDownload();
            getSupportFragmentManager().beginTransaction().add(R.id.gallery_container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        // Static, so they point at the menu most recently inflated; each inflation overwrites
        // them.
        selectionMenuItem = menu.findItem(R.id.action_delete);
        secondSelectionMenuItem = menu.findItem(R.id.action_cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // A deselected slot holds the literal string "null".
            for (String path : fragment.selectedPaths) {
                // The result of delete is not read, so the selection is reset whether or not each
                // file went away.
                if (!path.equals("null")) new File(path).delete();
            }
            fragment.clearSelection();
            return true;
        }
        if (item.getItemId() == R.id.action_cancel) {
            // Cancel only resets the selection and deletes nothing.
            fragment.clearSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
