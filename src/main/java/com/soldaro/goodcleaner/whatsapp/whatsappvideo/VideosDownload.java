/*
 * Fragment that lists files from a fixed external-storage folder as a grid and keeps a
 * multi-selection that drives two action items of the host activity. onResume runs init, which
 * sizes the columns after layout, reads the folder through loadFiles and builds the adapter.
 * Outside selection mode a tap opens a player; a long-press starts selection, after which taps
 * toggle items. Three records of the selection must stay in step: the adapter's position set,
 * selectedPaths, and dataPaths.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappvideo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ui.activity.GalleryVideoActivity;
import com.soldaro.goodcleaner.ui.activity.ShowVideo;
import com.soldaro.goodcleaner.whatsapp.StaticVariables;
import com.soldaro.goodcleaner.whatsapp.whatsappimages.ImagesAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class VideosDownload extends Fragment implements VideosAdapter.ViewHolder.ClickListener {
    View rootView;
    RecyclerView recyclerView;
    String appName;
    RelativeLayout noVideosLayout;
    File videosDir;
    VideosAdapter adapter;
    private File[] files;
    ArrayList<String> filePaths = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();
    /**
     * selectedCount is the number of real (non-"null") entries in selectedPaths. position is the
     * row last tapped, which updateSelection toggles in the adapter.
     */
    int selectedCount, position;
    private int tmpPosition;
    /**
     * Slot list of selected paths. A deselected entry's slot is refilled with the string "null" so
     * the other entries keep their indexes, and the next selection reuses the first such slot.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    String selectedPath, currentFilePath;
    /**
     * Set to 1 when the last change added a selection and 0 when it removed one.
     */
    int selectionMode;
    public Boolean multiSelectMode = false;
    /**
     * One record per selected file, pairing its path with the 1-based slot it holds in
     * selectedPaths.
     */
    ArrayList<data_path> dataPaths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached here, since the returned view is added to the container by the fragment
        // manager. View lookups wait for init in onResume.
        rootView = inflater
                .inflate(R.layout.video_download, container, false);



        return rootView;

    }

    /**
     * Runs on every resume, so each return to the fragment rebuilds the listing, the adapter and
     * an empty dataPaths.
     */
    private void init() {
        appName = getResources().getString(R.string.app_name);
        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.my_recycler_view_allvideos);
        noVideosLayout = (RelativeLayout) rootView
                .findViewById(R.id.lyout_novideo);
        dataPaths=new ArrayList<>();

        // Declares that item changes never resize the RecyclerView itself, so it can skip a full
        // relayout on updates.
        recyclerView.setHasFixedSize(true);

        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        // The list's width is only known after layout, so the column count is computed in a
        // one-shot global-layout listener.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Removed first so later layouts do not create a new layout manager each time.
                recyclerView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                int viewWidth = recyclerView.getMeasuredWidth();
                float cardViewWidth = getResources().getDimension(
                        R.dimen.column_width_category);
                // getDimension gives pixels, and the division is done in float. Example: a
                // 1080px-wide list with 300px columns gives floor(3.6) = 3 columns.
                int newSpanCount = (int) Math.floor(viewWidth / cardViewWidth);
                // A list narrower than one column, or not yet measured (width 0), falls back to 3
                // columns.
                if (newSpanCount == 0) {
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                            newSpanCount));
                }
            }
        });
        // Must run before buildAlbums, which reads the path and name lists this fills.
        loadFiles();
        adapter = new VideosAdapter(getActivity(), buildAlbums(), this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Also clears selectedPaths and the count, because the rows are about to be rebuilt from a
     * fresh listing.
     */
    private void loadFiles() {

        filePaths.clear();
        fileNames.clear();
        selectedPaths.clear();
        this.selectedCount = 0;

        // With no mounted storage, videosDir is not reassigned. It keeps the value from an earlier
        // call, or stays null on the first, and the listing below uses that.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(),
                    "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {

            videosDir = new File(Environment.getExternalStorageDirectory(),
                    StaticVariables.mediaFolder+"/"+StaticVariables.videosFolder+"/");
            // Creates the folder chain when it is missing, so a first run finds an empty directory
            // and shows the empty layout.
            videosDir.mkdirs();

        }

        if (videosDir != null && videosDir.isDirectory()) {
            files = videosDir.listFiles();
            // A folder that can't be listed (no storage permission, an I/O error) lists nothing.
            if (files != null) {
                // Newest first: rows follow descending modification time, so row 0 is the most
                // recently changed file.
                Arrays.sort(files,
                        LastModifiedFileComparator.LASTMODIFIED_REVERSE);

                // every file that is not a .jpg is listed as a video
                for (int i = 0; i < files.length; i++) {
                    // Subfolders are skipped. The test is contains, so a name with ".jpg" anywhere
                    // in it is excluded, not only at the end.
                    if(files[i].isFile() && !files[i].getName().contains(".jpg")) {
                        filePaths.add(files[i].getAbsolutePath());
                        fileNames.add(files[i].getName());

                    }

                }
            }
        }

        // An empty listing swaps the grid for the no-videos layout.
        if (filePaths.size() == 0) {
            noVideosLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noVideosLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


    }



    /**
     * Pairs filePaths and fileNames by index. This relies on loadFiles adding to both lists
     * together, so they always have equal length.
     */
    private ArrayList<ImagesAlbum> buildAlbums() {
        ArrayList<ImagesAlbum> albums = new ArrayList<>();

        for (int i = 0; i < fileNames.size(); i++) {
            ImagesAlbum album = new ImagesAlbum();
            album.setPath(filePaths.get(i));
            album.setName(fileNames.get(i));

            albums.add(album);
        }

        return albums;
    }

    @Override
    public void onItemClick( int position) {
        if (multiSelectMode) {

           this.position = position;
            if (adapter.isSelected(position)) {
                selectionMode = 0;
                // For a deselect, selectedPath is only a default. updateSelection replaces it with
                // the path found through dataPaths for currentFilePath.
                selectedPath = selectedPaths.get(selectedCount - 1);
                // Becomes the key that updateSelection compares against dataPaths entries.
                currentFilePath = Uri.parse(adapter.getAlbums().get(position)
                        .getPath()).getPath();

                updateSelection(selectedPath, selectionMode);
            } else {
                selectItem( position);
            }
        } else {
            // Outside selection mode a tap opens ShowVideo and passes the row index as the "pos"
            // extra.
            Intent intent = new Intent(getActivity(), ShowVideo.class);
            intent.putExtra("pos", position);
            startActivity(intent);
        }

    }

    /**
     * A long-press toggles the item the same way a tap does in multi-select mode. It then turns
     * multi-select on, or off when nothing is left selected, and consumes the event.
     */
    @Override
    public boolean onItemLongClick( int position) {
        this.position = position;
        if (adapter.isSelected(position)) {
            selectionMode = 0;
            selectedPath = selectedPaths.get(selectedCount - 1);
            currentFilePath = Uri.parse(adapter.getAlbums().get(position)
                    .getPath()).getPath();

            updateSelection(selectedPath, selectionMode);
        } else {
            selectItem( position);
        }

        multiSelectMode = this.selectedCount != 0;
        return true;
    }

    /**
     * Sets currentFilePath before updateSelection, which stores it in the new dataPaths record.
     */
    private void selectItem( int position) {
        currentFilePath = Uri.parse(adapter.getAlbums().get(position)
                .getPath()).getPath();




                selectionMode = 1;


                Uri.fromFile(new File(getActivity()
                        .getCacheDir(), "cropped"));


                    for (int i = 0; i < selectedPaths.size(); i++) {
                        String string = selectedPaths.get(i);
                        if (string.equalsIgnoreCase("null")) {

                            break;
                        }
                    }

                        // Always an add, since both callers reach this only for rows the adapter
                        // reports as unselected.
                        updateSelection(currentFilePath, 1);





    }

    /**
     * Looks up the file in the MediaStore images table by its DATA path and builds a content URI
     * from the row's _ID. A file that exists but is not yet indexed is inserted to obtain a URI; a
     * missing file gives null.
     */
    private Uri getMediaUri(File file) {
        String path = file.getAbsolutePath();

        Cursor c = getActivity().getContentResolver()
                .query(Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{BaseColumns._ID},
                        Images.Media.DATA + "=? ",
                        new String[]{path}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);

        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(Images.Media.DATA, path);
            return getActivity().getContentResolver().insert(
                    Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }

    }

    /**
     * Rebuilds the listing and adapter as init does, then hides both action items and clears every
     * selection record. A new adapter starts with no selected positions, so all three records
     * begin empty together.
     */
    public void refresh() {

        loadFiles();

        adapter = new VideosAdapter(getActivity(), buildAlbums(), this);
        recyclerView.setAdapter(adapter);


            GalleryVideoActivity.primaryActionItem.setVisible(false);
            GalleryVideoActivity.secondaryActionItem.setVisible(false);
            selectedPaths.clear();
            dataPaths.clear();
            multiSelectMode = false;



    }

    // selectionMode 1 adds the current file to the selection, 0 removes it
    private void updateSelection( String selectedPath, int selectionMode) {
        // Toggles in the adapter first, for either mode, using the position field set by the
        // caller.
        adapter.toggleSelection(position);
        if (selectionMode == 1) {
            boolean multiPaths = false;
            int temp = 0;
            // Finds the first freed slot, marked by the string "null".
            for (int i = 0; i < selectedPaths.size(); i++) {
                String string = selectedPaths.get(i);
                if (string.equalsIgnoreCase("null")) {
                    temp = i;
                    multiPaths = true;
                    break;
                }
            }

            // Example: with [a, null, c] and count 2, selecting d finds index 1, removes that
            // "null" to get [a, c], inserts d at index 1 to give [a, d, c], and records slot 2 for
            // d.
            if (multiPaths == true) {
                selectedPaths.remove("null");
                this.selectedCount++;
                temp++;
                selectedPaths.add(temp - 1, selectedPath);
            } else {
                // With no freed slot the path is appended and its 1-based slot equals the new
                // count. For example, [a, b] becomes [a, b, c] with slot 3.
                selectedPaths.add(selectedPath);
                this.selectedCount++;
                temp = this.selectedCount;
            }
            dataPaths.add(new data_path(currentFilePath, temp));
        } else if (selectionMode == 0) {
            String string1 = selectedPath;
            for (int i = 0; i < dataPaths.size(); i++) {
                // Finds the tapped file's record by comparing paths case-insensitively.
                String string = dataPaths.get(i).path;
                if (currentFilePath.equalsIgnoreCase(string)) {
                    tmpPosition = dataPaths.get(i).position;
                    // Stored slots are 1-based, hence the minus one when indexing selectedPaths.
                    string1 = selectedPaths.get(tmpPosition - 1);
                    dataPaths.remove(i);
                    break;
                }
            }

            this.selectedCount--;

            // The entry is replaced by "null" rather than dropped, so the slots recorded for the
            // other selections stay valid. Example: removing b (slot 2) from [a, b, c] gives [a,
            // c], then [a, null, c].
            selectedPaths.remove(string1);
            selectedPaths.add(tmpPosition - 1, "null");
        }
        // Once nothing is selected, the placeholder list is emptied and selection mode ends, so
        // the next selection starts again at slot 1.
        if (this.selectedCount == 0) {
            GalleryVideoActivity.primaryActionItem.setVisible(false);
            GalleryVideoActivity.secondaryActionItem.setVisible(false);
            selectedPaths.clear();
            multiSelectMode = false;

        } else {
            // Any remaining selection shows the activity's two action items.
            GalleryVideoActivity.primaryActionItem.setVisible(true);
            GalleryVideoActivity.secondaryActionItem.setVisible(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up files added or removed while the fragment was in the
        // background.
        init();
    }


    /**
     * Record tying a selected file's path, taken from the constructor's first argument, to its
     * 1-based slot in selectedPaths.
     */
    class data_path {
        String path;
        int position;
        public data_path(String unique_id, int position) {

            this.path = unique_id;
            this.position = position;
        }

    }

}
