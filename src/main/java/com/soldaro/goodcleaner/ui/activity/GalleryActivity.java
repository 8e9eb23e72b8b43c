/*
 * Lists the image files of the WhatsApp images folder in a three-column grid where the user can
 * view, select and delete them. loadImages builds the files array and a new ImagesAdapter from it
 * in the same order, so a grid position, an adapter selection index and an index into files all
 * name the same image. onResume rebuilds both each time the screen returns, so files changed
 * elsewhere show up. The delete and cancel menu items are visible only while the adapter reports a
 * selection.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.whatsapp.StaticVariables;
import com.soldaro.goodcleaner.whatsapp.whatsappimages.ImagesAdapter;
import com.soldaro.goodcleaner.whatsapp.whatsappimages.ImagesAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Grid of the images in the WhatsApp images folder, newest first. A tap shows the image full size
 * in a pager; a long press starts a selection, which the menu deletes or drops.
 */
public class GalleryActivity extends AppCompatActivity implements ImagesAdapter.ViewHolder.ClickListener {
    /**
     * Lower-case only and compared exactly, so a name ending in .JPG is not listed.
     */
    private final List<String> extensions = Arrays.asList("jpeg", "jpg", "png", "bmp", "gif");
    RecyclerView recyclerView;
    ViewPager viewPager;
    View noImagesLayout;
    ImagesAdapter adapter;
    /**
     * Kept from the last listing so taps, the pager and delete can map a grid position back to its
     * file.
     */
    File[] files;
    MenuItem deleteItem, cancelItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_images);
        setTitle(R.string.whatsapp_images);
        recyclerView = findViewById(R.id.gallery_grid);
        viewPager = findViewById(R.id.gallery_pager);
        noImagesLayout = findViewById(R.id.gallery_no_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, right after onCreate, so the grid is filled here and not in
        // onCreate.
        loadImages();
    }

    /**
     * Lists the folder again with a new adapter, which also drops the selection.
     */
    private void loadImages() {
        File folder = new File(Environment.getExternalStorageDirectory(), StaticVariables.mediaFolder + "/" + StaticVariables.imagesFolder);
        // The same extensions the scan counts, compared the same way.
        files = folder.listFiles(file -> file.isFile() && extensions.contains(file.getName().substring(file.getName().lastIndexOf(".") + 1)));
        // listFiles returns null when the folder is missing or can't be read; an empty array then
        // shows the no-images layout.
        if (files == null) files = new File[0];
        // Newest first; the pager and the delete loop depend on this same order.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        ArrayList<ImagesAlbum> images = new ArrayList<>();
        for (File file : files) {
            ImagesAlbum album = new ImagesAlbum();
            album.setPath(file.getAbsolutePath());
            album.setName(file.getName());
            images.add(album);
        }
        adapter = new ImagesAdapter(this, images, this);
        recyclerView.setAdapter(adapter);
        noImagesLayout.setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);
        // The new adapter starts with nothing selected, so this hides delete and cancel.
        showMenuItems();
    }

    @Override
    public void onItemClick(int position) {
        // While a selection exists, a short tap adds or removes the image instead of opening it.
        if (adapter.getSelectedCount() > 0) {
            onItemLongClick(position);
        } else {
            // The pager gets the same files array as the grid, so position lands on the tapped
            // image.
            viewPager.setAdapter(new ImageAdapter(this, files));
            viewPager.setCurrentItem(position);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        adapter.toggleSelection(position);
        showMenuItems();
        return true;
    }

    private void showMenuItems() {
        // The menu may not exist yet when onResume first loads the images; both items are assigned
        // together, so one null check covers both.
        if (deleteItem != null) {
            deleteItem.setVisible(adapter.getSelectedCount() > 0);
            cancelItem.setVisible(adapter.getSelectedCount() > 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        deleteItem = menu.findItem(R.id.action_delete);
        cancelItem = menu.findItem(R.id.action_cancel);
        showMenuItems();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Index i in files is index i in the adapter, given the shared order from loadImages.
            for (int i = 0; i < files.length; i++) {
                if (adapter.isSelected(i)) files[i].delete();
            }
            // Relisting drops the deleted files and the selection in one step.
            loadImages();
            return true;
        }
        if (item.getItemId() == R.id.action_cancel) {
            loadImages();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves the full-size pager first.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
