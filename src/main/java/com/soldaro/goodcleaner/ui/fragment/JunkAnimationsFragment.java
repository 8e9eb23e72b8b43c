/*
 * Plays the deletion animation for the junk entries passed in the "selected" argument, then
 * deletes their files on a background thread and puts ResultFragment in its place. onCreateView
 * copies the list, sums the sizes into the adapter's totalSelectedSize, shows that total and
 * starts a Handler. The Handler waits 1000 ms, then removes the first row and refreshes the size
 * every 500 ms. It stops either after the last row of a short list or by clearing the rest of a
 * long list at once. Both ways call showResult, which deletes using the copy and reports the total
 * taken before the animation began.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.events.JunkFilesEvent;
import com.soldaro.goodcleaner.ui.adapters.JunkAdapter;
import com.soldaro.goodcleaner.ui.view.JunkItemAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInRightAnimator;

import org.apache.commons.io.FileUtils;

public class JunkAnimationsFragment extends BaseFragment {

    @BindView(R.id.tv_size)
    protected TextView tvSize;
    @BindView(R.id.tv_sign)
    protected TextView tvSign;
    @BindView(R.id.tv_processing)
    protected TextView tvProcessing;
    @BindView(R.id.rv_selected)
    protected RecyclerView rvSelected;

    private JunkAdapter junkAdapter;

    private Handler animationHandler;
    private ArrayList<JunkFilesEvent> selectedJunkFiles;

    /**
     * A separate list holding the same entries, so deleteFiles gets every entry that was passed
     * in, whatever the adapter does to its own list.
     */
    private ArrayList<JunkFilesEvent> selectedJunkFilesCopy;
    /**
     * Counts the single-row removal steps done so far, and decides which Handler branch runs.
     */
    private int animatedCount = 0;
    /**
     * Taken before any removal, so showResult reports the starting sum regardless of later changes
     * to the adapter's total.
     */
    private long totalSize = 0L;

    public interface RemoveCallBack {
        void onRemoved();
    }

    @OnClick(R.id.rl_back)
    protected void back() {
    }

    /**
     * The anonymous Handler holds the fragment, and onDestroy removes its queued messages.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.junk_anim_fragment, container, false);
        ButterKnife.bind(this, v);
        Bundle args = getArguments();

        if (args != null) {
            selectedJunkFiles = args.getParcelableArrayList("selected");
            if (selectedJunkFiles != null) {

                selectedJunkFilesCopy = new ArrayList<>(selectedJunkFiles);

                junkAdapter = new JunkAdapter(selectedJunkFiles, true);

                // For example, entries of 2 MB and 3 MB give a total of 5 MB, which setMemorySize
                // then shows.
                for (JunkFilesEvent junkFiles : selectedJunkFiles) {
                    junkAdapter.totalSelectedSize += junkFiles.size;
                }

                totalSize = getTotalSize();

                setMemorySize(tvSize, tvSign, getTotalSize());
                // Trace: a list of 3 removes rows at counts 0 and 1, then at count 2 removes the
                // last row and calls showResult. A list of 30 is not short, so it removes 21 rows
                // one at a time (counts 0 to 20) and then, at count 21, clears the remaining 9 at
                // once, sets the size to 0 and calls showResult.
                final boolean shortList = selectedJunkFilesCopy.size() <= 20;
                animationHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (shortList && animatedCount == selectedJunkFilesCopy.size() - 1) {
                            junkAdapter.removeFirstItem(() -> setMemorySize(tvSize, tvSign, getTotalSize()));
                            showResult();
                        } else if (animatedCount > 20) {
                            ScaleInRightAnimator animation = new ScaleInRightAnimator();
                            animation.setAddDuration(2000);
                            rvSelected.setItemAnimator(animation);

                            junkAdapter.clearItems();
                            setMemorySize(tvSize, tvSign, 0L);
                            showResult();

                        } else {
                            junkAdapter.removeFirstItem(() -> setMemorySize(tvSize, tvSign, getTotalSize()));
                            animatedCount++;
                            // Each step schedules the next one 500 ms later, so at most one
                            // message is pending at a time.
                            sendEmptyMessageDelayed(0, 500);
                        }
                    }
                };

                animationHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // With no list, an empty adapter is still built so setupList has something to
                // attach, and no Handler is started.
                junkAdapter = new JunkAdapter(new ArrayList<>(), true);
            }
            junkAdapter.readOnly = true;
            setupList(rvSelected, junkAdapter);
        }
        return v;
    }

    private void showResult() {
        // Deletion uses the copy, so it covers every selected entry even when the long-list branch
        // cleared rows in bulk.
        deleteFiles(selectedJunkFilesCopy);

        // formatSizeParts splits the total into two strings, which are passed with the "Junk
        // Files" title to ResultFragment.newInstance.
        String[] numbers = DeviceMemoryInfo.formatSizeParts(totalSize, 1);
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, ResultFragment.newInstance("Junk Files", numbers[0], numbers[1], false))
                .commit();
    }

    private void deleteFiles(List<JunkFilesEvent> list) {
        // Runs off the main thread. Paths that no longer exist are skipped, and deleteQuietly does
        // not throw on failure, so one bad path does not stop the loop.
        new Thread(() ->  {
            for (JunkFilesEvent temp : list) {
                File file = new File(temp.path);
                if (file.exists()) {
                    FileUtils.deleteQuietly(file);
                }
            }
            Log.e("MyTest", "Delete All - Finished");
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops further removal steps and a late showResult once onDestroy() has
        // run.
        if (animationHandler != null) {
            animationHandler.removeMessages(0);
            animationHandler = null;
        }
    }

    /**
     * Wraps the adapter in SlideInBottomAnimationAdapter and sets a JunkItemAnimator with
     * AccelerateInterpolator(1.8f). The long-list branch later replaces that animator with a
     * ScaleInRightAnimator.
     */
    private void setupList(RecyclerView rv, JunkAdapter adapter) {
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        SlideInBottomAnimationAdapter alphaAnimationAdapter = new SlideInBottomAnimationAdapter(adapter);
        rv.setAdapter(alphaAnimationAdapter);

        JunkItemAnimator animator = new JunkItemAnimator();
        animator.setInterpolator(new AccelerateInterpolator(1.8f));
        rv.setItemAnimator(animator);
    }

    private long getTotalSize() {
        return junkAdapter.totalSelectedSize;
    }
}
