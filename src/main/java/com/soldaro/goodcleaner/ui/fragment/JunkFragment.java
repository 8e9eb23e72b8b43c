/*
 * Scans external storage on a background thread and lists the junk it finds: APK and log files,
 * folders that contain scripts, and empty folders. Each find is posted on the EventBus. The
 * main-thread subscriber adds it to the section adapter and updates the running size, the name
 * label and the progress bar. A later finish event fills in the totals, selects every entry and
 * stores a size summary in preferences. The clean button passes the selected entries to
 * JunkAnimationsFragment. Events reach this fragment only between onAttach and onDetach, when it
 * is registered on the bus.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.helper.events.FinishEvent;
import com.soldaro.goodcleaner.helper.events.JunkFilesEvent;
import com.soldaro.goodcleaner.ui.adapters.JunkSectionAdapter;
import com.soldaro.goodcleaner.web.model.JunkSectionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkFragment extends BaseFragment {

    @BindView(R.id.tv_size)
    protected TextView tvSize;
    @BindView(R.id.tv_sign)
    protected TextView tvSign;
    @BindView(R.id.tv_processing)
    protected TextView tvProcessing;
    @BindView(R.id.tv_package)
    protected TextView tvPackage;
    @BindView(R.id.selected_size)
    protected TextView tvSelectedSize;
    @BindView(R.id.selected_layout)
    protected RelativeLayout selectedLayout;
    @BindView(R.id.progress)
    protected ProgressBar progress;
    @BindView(R.id.rv_junk)
    protected RecyclerView rvJunk;

    /**
     * Holds every reported event grouped into sections, and is the one source both the size total
     * and the clean action read from; it is created in setupRecyclerView.
     */
    private JunkSectionAdapter sectionAdapter;

    /**
     * Set to true once the finish event has been handled while the fragment is attached.
     */
    private boolean scanFinished = false;
    /**
     * Paths of folders already reported for scripts. For a folder holding a.js and b.js, a.js adds
     * the path and posts one event, and b.js then finds the path present and posts nothing.
     */
    private Set<String> scannedDirs = new HashSet<>();
    /**
     * Counts one step per junk event shown; incrementProgress caps it at 300.
     */
    private int progressCount = 0;


    @OnClick(R.id.rl_back)
    protected void back() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.junk_button)
    protected void cleanJunk() {
        // Collects every child event from every section, selected or not, so an empty scan can be
        // told apart from a scan with results.
        ArrayList<JunkFilesEvent> junkEvents = new ArrayList<>();
        for (JunkSectionModel section : sectionAdapter.getSections()) {
            junkEvents.addAll(section.getChildList());
        }
        // With no events at all, only a toast is shown and preferences are left alone. When events
        // exist but none is selected, the else branch still runs and passes an empty list.
        if (junkEvents.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.clean_no_apps), Toast.LENGTH_SHORT).show();
        } else {
            // The stored size summary is cleared to an empty string and the cleaned-just flag is
            // set; the finish handler of the next scan writes a new summary and resets the flag to
            // false.
            PreferenceUtils.saveJunkFilesDate(getContext());
            PreferenceUtils.saveJunkFilesSize("", getContext());
            PreferenceUtils.setCleanedJust(getContext(), true);
            JunkAnimationsFragment junkAnimationsFragment = new JunkAnimationsFragment();

            ArrayList<JunkFilesEvent> selected = new ArrayList<>();

            for (JunkFilesEvent event : junkEvents) {
                if (event.selected) selected.add(event);
            }

            Bundle b = new Bundle();
            b.putParcelableArrayList("selected", selected);
            junkAnimationsFragment.setArguments(b);
            // The replace is not added to the back stack, so going back from the animation screen
            // does not return to this list.
            getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, junkAnimationsFragment)
                    .commit();
        }
    }

    /**
     * Moves the bar one step per event. After 300 events it stops moving until the finish handler
     * sets it to the bar's maximum.
     */
    private void incrementProgress() {
        if (progressCount < 300) {
            progressCount += 1;
            progress.setProgress(progressCount);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unregistered in onDetach; the scan thread may keep posting after that, and those events
        // are not delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_junk2, container, false);
        // Fills the @BindView fields and wires the click methods; it must run before
        // setupRecyclerView touches rvJunk.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the scan starts, because each posted event is handed to
        // sectionAdapter.addEvent.
        setupRecyclerView();
        startScan();
    }

    private void startScan() {
        File rootDir = Environment.getExternalStorageDirectory();
        // With no root directory no scan runs and no finish event is posted, so the screen stays
        // in its scanning state.
        if (rootDir != null) {
            Log.e("MyTest", rootDir.getPath());
            // The walk runs off the main thread. The finish event is posted only after
            // scanDirectory returns, so it follows every junk event from this walk.
            new Thread(() -> {
                scanDirectory(rootDir);
                FinishEvent finishEvent = new FinishEvent();
                EventBus.getDefault().post(finishEvent);
            }).start();
        }
    }


    /**
     * Depth-first walk. An empty array from listFiles is reported as EMPTY with size 0. A null one
     * reports nothing and has no children to visit. Names are lowercased, then tested for .apk
     * first, .log next, then .js. So "catalog.pdf", with "log" only inside its name, is no junk.
     */
    public void scanDirectory(File parentDir) {
        // listFiles gives null for a path that cannot be listed.
        File[] files = parentDir.listFiles();
        if ((files != null) && (files.length == 0)) {
            JunkFilesEvent emptyDirEvent = new JunkFilesEvent(parentDir.getAbsolutePath(), JunkFilesEvent.FileType.EMPTY, 0);
            EventBus.getDefault().post(emptyDirEvent);
        }

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    scanDirectory(files[i]);
                } else {

                    String fileName = files[i].getName().toLowerCase();
                    String filePath = files[i].getAbsolutePath();

                    if (fileName.endsWith(".apk")) {
                        JunkFilesEvent apkFileEvent = new JunkFilesEvent(filePath, JunkFilesEvent.FileType.APK, files[i].length());
                        EventBus.getDefault().post(apkFileEvent);

                    } else if (fileName.endsWith(".log")) {
                        JunkFilesEvent logsFileEvent = new JunkFilesEvent(filePath, JunkFilesEvent.FileType.LOG, files[i].length());
                        EventBus.getDefault().post(logsFileEvent);

                    } else if (fileName.endsWith(".js")) {
                        // Scripts lying directly in the fixed Android folder are skipped.
                        // /storage/emulated/0/Android/x.js is ignored, but
                        // /storage/emulated/0/Android/data/y.js is reported, because its parent is
                        // the data folder.
                        File parent = files[i].getParentFile();
                        File androidParent = new File("/storage/emulated/0/Android");

                        if (parent != null && !parent.equals(androidParent)) {
                            String parentPath = parent.getAbsolutePath();

                            // each folder with scripts is reported once, with the size of all its files
                            if (!scannedDirs.contains(parentPath)) {
                                scannedDirs.add(parentPath);
                                // Sums the length of every entry in the folder, not just the .js
                                // files. A folder holding a.js of 100 bytes and b.png of 50 bytes
                                // is reported as 150.
                                long jsSum = 0;
                                File[] jsFiles = parent.listFiles();
                                for (File jsFile : jsFiles) {
                                    jsSum += jsFile.length();
                                }

                                JunkFilesEvent jsFilesEvent = new JunkFilesEvent(parentPath, JunkFilesEvent.FileType.JS, jsSum);
                                EventBus.getDefault().post(jsFilesEvent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Events arriving while isAdded() is false are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent finishEvent) {
        if (isAdded()) {
            scanFinished = true;
            // Jumps the bar to its maximum whether or not the 300-step cap was reached.
            progress.setProgress(progress.getMax());
            tvProcessing.setText("Available");
            setMemorySize(tvSize, tvSign, getTotalJunkSize());
            tvPackage.setVisibility(View.GONE);
            // The selected-size label starts at the full total, matching selectAll on the next
            // step.
            tvSelectedSize.setText(DeviceMemoryInfo.formatSize(getTotalJunkSize(), 1, " "));
            selectedLayout.setVisibility(View.VISIBLE);
            sectionAdapter.selectAll();
            // The saved text is the formatted total followed by " junk files found"; cleanJunk
            // later resets it to an empty string.
            PreferenceUtils.saveJunkFilesSize(DeviceMemoryInfo.formatSize(getTotalJunkSize(), 1, " ") + " junk files found", getContext());
            PreferenceUtils.setCleanedJust(getContext(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JunkFilesEvent junkFilesEvent) {
        if (isAdded()) {
            // Shows only the last path segment, so "/sdcard/Download/a.apk" displays "a.apk".
            tvPackage.setText(new File(junkFilesEvent.path).getName());
            // The size is read before addEvent, so it covers events up to the previous one; the
            // finish handler then shows the full total.
            setMemorySize(tvSize, tvSign, getTotalJunkSize());
            incrementProgress();

            sectionAdapter.addEvent(junkFilesEvent);
        }
    }


    private void setupRecyclerView() {
        sectionAdapter = new JunkSectionAdapter(getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvJunk.setLayoutManager(layoutManager);
        // Whenever the adapter reports a change, the selected-size label is reformatted from
        // getTotalJunkSize.
        sectionAdapter.setListener(event -> tvSelectedSize.setText(DeviceMemoryInfo.formatSize(getTotalJunkSize(), 1, " ")));
        rvJunk.setAdapter(sectionAdapter);
        SlideInDownAnimator animator = new SlideInDownAnimator();
        // Updates to existing rows redraw instantly, while new rows slide in over 200 ms.
        animator.setChangeDuration(0);
        animator.setAddDuration(200);
        rvJunk.setItemAnimator(animator);
    }

    /**
     * Adds up getSummarySize over all sections; with no sections it returns 0.
     */
    private long getTotalJunkSize() {
        long totalJunkSize = 0;
        for (JunkSectionModel section : sectionAdapter.getSections()) {
            totalJunkSize += section.getSummarySize();
        }

        return totalJunkSize;
    }
}
