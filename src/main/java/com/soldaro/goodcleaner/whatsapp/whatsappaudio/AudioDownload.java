/*
 * Fragment that lists WhatsApp audio files or voice notes from external storage in a grid and lets
 * the user open one or select several. On every onResume, setupViews looks up the views, sets the
 * column count after the first layout, and calls refreshFiles. refreshFiles fills the parallel
 * filePaths and fileNames lists, and a new AudioAdapter then shows them as ImagesAlbum items.
 * GalleryAudioActivity.isAudio picks the folder, the file filter and the "type" passed to
 * ShowAudio. Selection state is spread over the adapter's selected positions, selectedSlots,
 * pathList and selectedCount, which updateSelection keeps in step, and it shows or hides
 * GalleryAudioActivity's two static action items.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappaudio;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ui.activity.GalleryAudioActivity;
import com.soldaro.goodcleaner.ui.activity.ShowAudio;
import com.soldaro.goodcleaner.whatsapp.StaticVariables;
import com.soldaro.goodcleaner.whatsapp.whatsappimages.ImagesAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class AudioDownload extends Fragment implements AudioAdapter.ViewHolder.ClickListener {
    AudioAdapter adapter;
    String appName;
    int mode;
    int selectedPosition;
    String selectedPath;
    String currentPath;
    int selectedCount;

    /**
     * Selected paths in the order they were picked. A deselected entry becomes the string "null",
     * so later entries keep their 1-based slot numbers, and the next selection fills the first
     * such placeholder.
     */
    public  ArrayList<String> selectedSlots= new ArrayList<>();

    private File[] files;
    File mediaDirectory;
    /**
     * Parallel lists: index i in fileNames and filePaths describes the same file, and buildAlbums
     * turns it into adapter position i.
     */
    ArrayList<String> fileNames=new ArrayList<>();
    ArrayList<String> filePaths=new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout noVideoLayout;


    /**
     * When true, a tap toggles selection instead of opening ShowAudio.
     */
    public Boolean selectMode = false;
    View rootView;

    /**
     * Only inflates the layout; views are looked up later in setupViews, which onResume calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.audio_download, container, false);
        return this.rootView;
    }

    private void setupViews() {

        this.appName = getResources().getString(R.string.app_name);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.my_recycler_view_allvideos);
        this.noVideoLayout=(RelativeLayout)this.rootView.findViewById(R.id.lyout_novideo);

        // Made new on every resume, along with the new adapter and the selectedSlots cleared in
        // refreshFiles, so no selection survives a pause.
        pathList = new ArrayList();
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint({"NewApi"})
            public void onGlobalLayout() {
                // The listener removes itself first so the layout manager is set once; otherwise
                // every later layout pass would replace it.
                AudioDownload.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a measured width of 1080 px with a column_width_category of 300 px
                // gives floor(3.6) = 3 columns. A view narrower than one column gives 0, which
                // GridLayoutManager rejects, so the code falls back to 3.
                int noOfColums = (int) Math.floor(AudioDownload.this.recyclerView.getMeasuredWidth() / AudioDownload.this.getResources().getDimension(R.dimen.column_width_category));
                if (noOfColums == 0) {
                    GridLayoutManager mLayoutManager = new GridLayoutManager(AudioDownload.this.getActivity(), 3);
                    AudioDownload.this.recyclerView.setLayoutManager(mLayoutManager);
                } else {
                    GridLayoutManager mLayoutManager = new GridLayoutManager(AudioDownload.this.getActivity(), noOfColums);
                    AudioDownload.this.recyclerView.setLayoutManager(mLayoutManager);
                }
            }
        });
        // Must run before buildAlbums, which reads the lists this call fills.
        refreshFiles();
        this.adapter = new AudioAdapter(getActivity(), buildAlbums(), this);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Collects matching files into filePaths and fileNames. Subdirectories are always descended
     * into; recursive only decides whether this level is sorted, and nested calls pass false, so
     * only the top level comes out newest first.
     */
    private void scanFiles(File directory, boolean recursive) {
        File[] listFiles = directory.listFiles();
        if (listFiles != null) {
            if (recursive)
                Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    scanFiles(listFiles[i], false);
                } else {
                    // Matching uses a lowercased substring, so "x.OPUS" and "x.m4a.bak" both
                    // match. The stored name is the lowercased one, unlike the audio branch of
                    // refreshFiles.
                    String filename = listFiles[i].getName().toLowerCase();
                    String path = listFiles[i].getAbsolutePath();
                    if (filename.contains(".m4a") || filename.contains(".opus") || filename.contains(".aac") || filename.contains(".amr")) {
                        this.filePaths.add(path);
                        this.fileNames.add(filename);
                    }

                }
            }
        }
    }

    /**
     * Resets the lists and the selection counters, picks the folder from
     * GalleryAudioActivity.isAudio, scans it, and switches between the grid and the empty
     * placeholder.
     */
    private void refreshFiles() {
        filePaths.clear();
        fileNames.clear();
        selectedSlots.clear();
        selectedCount=0;
        boolean sdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExists) {
            // mediaDirectory is a field that is not reset here. On the first call it stays null
            // and the scan below is skipped; on later calls the previously chosen folder is
            // scanned.
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }else {
            if(GalleryAudioActivity.isAudio){
                this.mediaDirectory = new File(Environment.getExternalStorageDirectory(), StaticVariables.mediaFolder + "/" + StaticVariables.audioFolder + "/");
            }
            else{
                this.mediaDirectory = new File(Environment.getExternalStorageDirectory(), StaticVariables.mediaFolder + "/" + StaticVariables.sentFolder + "/");
            }
            // Creates the folder if it is missing so the isDirectory check below can pass; the
            // boolean result is ignored.
            this.mediaDirectory.mkdirs();
        }
        if (mediaDirectory != null && mediaDirectory.isDirectory()) {
           if(GalleryAudioActivity.isAudio){
               // The audio branch lists only the top level and matches case-sensitively. Its
               // extensions include .mp3 but not .opus, unlike scanFiles.
               files = mediaDirectory.listFiles();
               if (files != null) {
                   Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                   for (int i = 0; i < files.length; i++) {
                       String filename = files[i].getName();
                       if (filename.contains(".m4a") || filename.contains(".mp3") || filename.contains(".aac") || filename.contains(".amr")) {
                           filePaths.add(files[i].getAbsolutePath());
                           fileNames.add(files[i].getName());
                       }
                   }
               }
           }
           else{
               // Voice notes are also read from subfolders of the sent folder.
               scanFiles(mediaDirectory,true);
           }
        }
        // An empty result shows noVideoLayout in place of the grid.
        if(filePaths.size()==0){
            noVideoLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else{
            noVideoLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one ImagesAlbum per index, so adapter position i is file i. This depends on the two
     * lists having equal length, which both scan paths keep by adding to them together.
     */
    private ArrayList<ImagesAlbum> buildAlbums() {

        ArrayList<ImagesAlbum> al_album = new ArrayList<>();
        for (int i = 0; i < fileNames.size(); i++) {
            ImagesAlbum album = new ImagesAlbum();
            album.setPath(filePaths.get(i));
            album.setName(fileNames.get(i));
            al_album.add(album);
        }
        return al_album;
    }

    /**
     * In select mode, a tap on a selected item deselects it and a tap on any other item selects
     * it. Outside select mode, the tap opens the player.
     */
    public void onItemClick(int position) {
        if (this.selectMode) {
            this.selectedPosition = position;
            boolean isSelected = this.adapter.isSelected(position);
            if (isSelected) {
                mode = 0;
                // This is only a starting value: updateSelection replaces it with the path in the
                // slot that pathList records for currentPath.
                selectedPath =  this.selectedSlots.get(this.selectedCount-1);
                // Uri.parse(...).getPath() on a plain absolute path gives back the same path, in
                // the form selectItem stored in pathList.
                currentPath = Uri.parse(this.adapter.getAlbums().get(position).getPath()).getPath();
                updateSelection(selectedPath, mode);
            } else {
                selectItem(position);
            }
        } else {
            // "pos" is the index in this fragment's list, and "type" says which folder it came
            // from: "audio" or "voice".
            Intent intent = new Intent(getActivity(), ShowAudio.class);
            intent.putExtra("pos", position);
            if(GalleryAudioActivity.isAudio)
                intent.putExtra("type", "audio");
            else
                intent.putExtra("type", "voice");
            startActivity(intent);
        }
    }

    /**
     * A long press enters select mode, or leaves it when nothing is left selected, and consumes
     * the event.
     */
    public boolean onItemLongClick(int position) {
        this.selectedPosition = position;
        boolean isSelected = this.adapter.isSelected(position);
        if (isSelected) {
            mode = 0;
            selectedPath =  this.selectedSlots.get(this.selectedCount-1);
            currentPath = Uri.parse(this.adapter.getAlbums().get(position).getPath()).getPath();
            updateSelection(selectedPath, mode);
        } else {
            selectItem(position);
        }
        // Recomputed after the toggle. For example, the first long press raises selectedCount to 1
        // and turns select mode on, and deselecting the last item turns it off.
        this.selectMode = this.selectedCount != 0;
        return true;
    }
    /**
     * 1-based slot number in selectedSlots for the path being deselected.
     */
    private int matchedPosition;

    /**
     * Pairs a selected file path with its 1-based slot in selectedSlots, so deselecting a file can
     * find which slot to free.
     */
    class data_path
    {
        public data_path(String path, int position)
        {
            this.path=path;
            this.position=position;
        }
        String path;
        int position;
    }
    ArrayList<data_path> pathList;

    /**
     * Records the tapped file as currentPath and adds it through updateSelection in mode 1;
     * selectedPosition must already be set by the caller.
     */
    private void selectItem(int position) {
        currentPath = Uri.parse(this.adapter.getAlbums().get(position).getPath()).getPath();
        mode = 1;

        Uri destinationUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        boolean entryFound= false;
        for(int i=0 ; i<selectedSlots.size() ; i++)
        {
            if(selectedSlots.get(i).equalsIgnoreCase("null")){
                entryFound= true;
                break;
            }
        }
        updateSelection(currentPath, mode);
    }

    /**
     * Looks up the MediaStore images table for a row whose DATA equals the absolute path and
     * returns the content URI with that _ID appended. If there is no row but the file exists, it
     * inserts a row with DATA set and returns the new URI; otherwise it returns null.
     */
    private Uri getImageUri(File f)
    {
        String filePath = f.getAbsolutePath();
        Cursor c = getActivity().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Reloads the files and builds a fresh adapter, so the adapter's selected positions also start
     * empty. It then hides the action items and clears the slot bookkeeping.
     */
    public void resetSelection() {
        refreshFiles();
        this.adapter = new AudioAdapter(getActivity(), buildAlbums(), this);
        this.recyclerView.setAdapter(this.adapter);
        GalleryAudioActivity.primaryActionItem.setVisible(false);
        GalleryAudioActivity.secondaryActionItem.setVisible(false);
        this.selectedSlots.clear();
        this.pathList.clear();
        this.selectMode = false;
    }

    /**
     * Toggles the adapter's mark at selectedPosition first, then updates the slots. In mode 1 the
     * path is added; in mode 0 the slot found for currentPath is freed.
     */
    private void updateSelection(String path, int mode) {
        this.adapter.toggleSelection(this.selectedPosition);
        if (mode == 1) {
            // Reuse the first freed ("null") slot if there is one, otherwise append
            int selectedPos = 0;
            boolean entryFound = false;
            for (int i = 0; i < this.selectedSlots.size(); i++) {
                if (this.selectedSlots.get(i).equalsIgnoreCase("null")) {
                    entryFound = true;
                    selectedPos = i;
                    break;
                }
            }
            if (entryFound == true) {
                // remove("null") deletes the first placeholder, which is the one at selectedPos.
                // Example: slots [a, "null", c] and select d gives [a, c], then [a, d, c], with d
                // recorded at slot 2.
                this.selectedSlots.remove("null");
                this.selectedSlots.add(selectedPos, path);
                selectedPos = selectedPos + 1;
                selectedCount++;
            } else {
                // Without a placeholder the path is appended and its slot is the new count.
                // Example: [a] plus b gives [a, b], with b at slot 2.
                this.selectedSlots.add(path);
                this.selectedCount++;
                selectedPos = this.selectedCount;
            }
            this.pathList.add(new data_path(currentPath, selectedPos));
        } else if (mode == 0) {
            // Finds the pathList entry for currentPath, takes its slot number and the path stored
            // in that slot, and drops the entry.
            for (int i = 0; i < this.pathList.size(); i++) {
                if (currentPath.equalsIgnoreCase(pathList.get(i).path)) {
                    this.matchedPosition = this.pathList.get(i).position;
                    path = this.selectedSlots.get(this.matchedPosition - 1);
                    this.pathList.remove(i);
                    break;
                }
            }
            this.selectedCount--;
            // Example: slots [a, b, c] and deselect b at slot 2 gives [a, c], then [a, "null", c],
            // and selectedCount goes from 3 to 2.
            this.selectedSlots.remove(path);
            this.selectedSlots.add(this.matchedPosition - 1, "null");
        }
        // When nothing is left selected, the placeholders are dropped as well, so slot numbers
        // start again from 1.
        if (selectedCount == 0) {
            GalleryAudioActivity.primaryActionItem.setVisible(false);
            GalleryAudioActivity.secondaryActionItem.setVisible(false);
            this.selectedSlots.clear();
            this.selectMode = false;
        } else {
            GalleryAudioActivity.primaryActionItem.setVisible(true);
            GalleryAudioActivity.secondaryActionItem.setVisible(true);
        }
    }

    public void onResume() {
        super.onResume();
        // Rebuilds views, file lists and adapter each time the fragment comes back to the
        // foreground.
        setupViews();
    }
}
