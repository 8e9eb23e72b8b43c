/*
 * Shows the files whose names contain .pdf or .doc from a documents folder on external storage as
 * a grid, and keeps a multi-selection that drives two menu items of GalleryDpActivity. onResume
 * calls initViews, which lists the folder through refreshFiles, turns the lists into DpAlbum
 * entries through buildAlbums and sets a new DpsAdapter. Taps and long presses come back from the
 * adapter's view holders: a long press starts or changes the selection, and a tap opens ShowDp
 * unless selection mode is on. startSelection and updateSelection keep the adapter highlight,
 * selectedPaths, dataPaths and selectedCount in step, and clearSelection resets all of them
 * together.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappdp;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ui.activity.GalleryDpActivity;
import com.soldaro.goodcleaner.ui.activity.ShowDp;
import com.soldaro.goodcleaner.whatsapp.StaticVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

    /**
     * Lists document files from the documents folder in a grid and tracks a multi-selection. Each
     * selected file holds a 1-based slot in selectedPaths, and dataPaths maps its path to that
     * slot.
     */
    public class DpDownload  extends Fragment implements DpsAdapter.ViewHolder.ClickListener {

        RecyclerView recyclerView;
        View rootView;
        DpsAdapter adapter;
        /**
         * The 1-based slot freed by the latest deselection; it decides which selectedPaths index
         * gets the "null" marker.
         */
        private int removedIndex;

        String selectedPath;
        String selectedName;
        /**
         * The adapter position that updateSelection toggles; each tap or long press sets it before
         * the selection changes.
         */
        int selectedPosition;
        RelativeLayout emptyLayout ;

        /**
         * Counts only real selections and leaves out "null" markers, so it can differ from
         * selectedPaths.size(); reaching 0 ends selection mode.
         */
        int selectedCount;
        ArrayList<data_path> dataPaths;

        /**
         * Deselected slots keep their place as the string "null" until a new selection fills them,
         * so the other files keep their slot numbers.
         */
        public ArrayList<String> selectedPaths = new ArrayList<>();

        String appName;
        public Boolean selectionMode = false;

        /**
         * Parallel to names: index i in both lists refers to the same file.
         */
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        File folder;

        private File[] files;


        int mode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.dp_download, container, false);
            return rootView;
        }

        private void initViews() {

            appName = getResources().getString(R.string.app_name);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view_allimage);
            emptyLayout = (RelativeLayout)rootView.findViewById(R.id.lyout_noimage);
            dataPaths = new ArrayList<>();
            recyclerView.setHasFixedSize(true);

            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {

                    // Remove Listener
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Calculate the number of Columns according to Column Width (px)
                    int newSpanCount = (int) Math.floor(recyclerView.getMeasuredWidth() / getResources().getDimension(R.dimen.column_width_category));
                    Log.i("newSpanCount", "" + newSpanCount);

                    // A grid narrower than one column gives 0 columns, so 4 is used instead; for
                    // example, 1080 px with 270 px columns gives floor(4.0) = 4.
                    if (newSpanCount == 0) {
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    } else {
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), newSpanCount));
                    }
                }
            });

            refreshFiles();
            // A new adapter starts with no highlighted items, which matches the selection that
            // refreshFiles has just cleared.
            adapter = new DpsAdapter(getActivity(), buildAlbums(), DpDownload.this);
            recyclerView.setAdapter(adapter);

        }

        /**
         * Rebuilds paths and names from the folder and resets selectedPaths and selectedCount. If
         * storage is not mounted, folder keeps its earlier value, which is null on the first call,
         * so the listing is skipped.
         */
        private void refreshFiles() {
            paths.clear();
            names.clear();
            selectedPaths.clear();
            selectedCount = 0;

            if (!Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                        .show();
            } else {
                // Locate the documents folder on external storage
                folder = new File(Environment.getExternalStorageDirectory(),
                        StaticVariables.mediaFolder + "/" + StaticVariables.documentsFolder+"/");
                folder.mkdirs();
            }

            if (folder != null && folder.isDirectory()){
                files = folder.listFiles();
                // A folder that can't be listed (no permission, an I/O error) lists nothing.
                if (files != null) {

                    // Sort by last modified date
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);


                    // After the sort the newest file comes first, so grid position 0 is the most
                    // recently modified file.
                    for (int i = 0; i < files.length; i++) {
                        // Keep only document files
                        if (files[i].getName().contains(".pdf") || files[i].getName().contains(".doc") || files[i].getName().contains(".docx")) {
                            // The test finds the extension text anywhere in the name, so
                            // report.pdf.txt also passes; path and name are added together to keep
                            // the two lists aligned.
                            paths.add(files[i].getAbsolutePath());
                            names.add(files[i].getName());


                        }
                    }
                }


            }
            // The empty-state layout also shows when storage was not mounted, because the lists
            // were cleared above.
            if (paths.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }
        }

        private ArrayList<DpAlbum> buildAlbums() {
            ArrayList<DpAlbum> albums = new ArrayList<>();

            // One entry per listed file, in listing order, so an adapter position is also an index
            // into paths and names.
            for (int i = 0; i < names.size(); i++) {
                DpAlbum item = new DpAlbum();

                item.setPath(paths.get(i));
                item.setName(names.get(i));

                albums.add(item);
            }

            return albums;
        }

        @Override
        public void onItemClick(int position) {
            if (selectionMode) {
                selectedPosition = position;
                if (adapter.isSelected(position)) {
                    mode = 0;
                    // Needs selectedCount of at least 1; this name is only a fallback, because
                    // updateSelection takes the real name from the dataPaths entry for
                    // selectedPath.
                    selectedName = selectedPaths.get(selectedCount - 1);
                    selectedPath = Uri.parse(adapter.getAlbums().get(position).getPath()).getPath();


                    updateSelection(selectedName, mode);
                } else {
                    startSelection(position);
                }
            } else {
                // Outside selection mode, a tap opens ShowDp with the tapped grid position in the
                // "pos" extra.
                Intent intent = new Intent(getActivity(), ShowDp.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(int position) {
            selectedPosition = position;
            if (adapter.isSelected(position)) {
                mode = 0;
                selectedName = selectedPaths.get(selectedCount - 1);
                selectedPath = Uri.parse(adapter.getAlbums().get(position).getPath()).getPath();

                updateSelection(selectedName, mode);
            } else
                startSelection(position);
            // Set after updateSelection, so selection mode ends when that call emptied the
            // selection.
            selectionMode = selectedCount != 0;
            // Returning true consumes the long press, so the same touch does not also count as a
            // tap.
            return true;
        }

        private void startSelection(int position) {
            // The full path becomes both selectedPath, which is stored in dataPaths, and the name
            // that goes into selectedPaths.
            selectedPath = Uri.parse(adapter.getAlbums().get(position).getPath()).getPath();

            mode = 1;

            Uri destinationUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
            int flag = 0;
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (selectedPaths.get(i).equalsIgnoreCase("null")) {
                    flag = 1;
                    break;
                }
            }

            updateSelection( selectedPath, 1);
        }

        private Uri findMediaUri(File tmp) {
            // Looks up the MediaStore image row whose DATA column equals this path and returns its
            // content URI. If no row exists but the file does, it inserts a row for the path and
            // returns the new URI; otherwise it returns null.
            String path = tmp.getAbsolutePath();
            Uri imageUri = null;

            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                imageUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
            } else if (tmp.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            return imageUri;
        }

        public void clearSelection() {
            // refreshFiles already empties selectedPaths and resets selectedCount, and the new
            // adapter drops every highlight.
            refreshFiles();
            adapter = new DpsAdapter(getActivity(), buildAlbums(), DpDownload.this);
            recyclerView.setAdapter(adapter);

            // These menu items are static fields of GalleryDpActivity, so they are hidden here as
            // well as in updateSelection.
            GalleryDpActivity.selectionMenuItem.setVisible(false);
            GalleryDpActivity.secondSelectionMenuItem.setVisible(false);
            selectedPaths.clear();
            // refreshFiles does not clear dataPaths, so it is emptied here to keep it in step with
            // selectedPaths.
            dataPaths.clear();
            selectionMode = false;

        }

        private void updateSelection(String fileName, int mode) {
            // The highlight flips first in both modes, so the adapter and the lists below change
            // together.
            adapter.toggleSelection(selectedPosition);


            if (mode == 1) {
                int flag = 0;
                int count = 0;
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (selectedPaths.get(i).equalsIgnoreCase("null")) {
                        flag = 1;
                        count = i;
                        break;
                    }
                }
                int next;
                if (flag == 1) {


                    // remove("null") drops the first marker, which is the one found at index
                    // count, and the new name takes its place. For example, [A, null, C] becomes
                    // [A, D, C] and D gets slot 2.
                    selectedPaths.remove("null");
                    next = count + 1;
                    selectedCount += 1;
                    selectedPaths.add(count, fileName);

                } else {

                    // With no free slot the name is appended and takes the new count as its slot;
                    // for example, after A and B, C gets slot 3.
                    selectedPaths.add(fileName);

                    selectedCount += 1;
                    next = selectedCount;
                }

                dataPaths.add(new data_path(selectedPath, next));


            } else if (mode == 0) {
                String name = fileName;
                // Expects a dataPaths entry for selectedPath, matched case-insensitively; that
                // entry's slot gives the index of the name to remove.
                for (int i = 0; i < dataPaths.size(); i++) {
                    if (selectedPath.equalsIgnoreCase(dataPaths.get(i).path)) {
                        removedIndex = dataPaths.get(i).position;
                        name = selectedPaths.get(removedIndex - 1);
                        dataPaths.remove(i);
                        break;
                    }
                }


                selectedCount -= 1;
                // Deselecting B from [A, B, C], which is slot 2, removes B and puts the marker
                // back at index 1, giving [A, null, C].
                selectedPaths.remove(name);
                // The freed slot is marked with "null" so it can be reused by the next selection
                selectedPaths.add((removedIndex - 1), "null");


            }
            // When nothing is left selected, the leftover markers are discarded and selection mode
            // ends; otherwise both menu items stay visible.
            if (selectedCount == 0) {
                GalleryDpActivity.selectionMenuItem.setVisible(false);
                GalleryDpActivity.secondSelectionMenuItem.setVisible(false);
                selectedPaths.clear();
                selectionMode = false;
            } else {
                GalleryDpActivity.selectionMenuItem.setVisible(true);
                GalleryDpActivity.secondSelectionMenuItem.setVisible(true);
            }

        }

        /**
         * Pairs a selected file's path with its 1-based slot in selectedPaths.
         */
        class data_path {
            String path;
            /**
             * A 1-based slot, so the matching selectedPaths index is position - 1.
             */
            int position;

            public data_path(String path, int position) {
                this.path = path;
                this.position = position;
            }


        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on every resume, so files added in the meantime appear; rebuilding the lists
            // and the adapter also clears the current highlights.
            initViews();
        }

    }
