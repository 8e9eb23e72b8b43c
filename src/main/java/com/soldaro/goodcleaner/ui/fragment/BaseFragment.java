package com.soldaro.goodcleaner.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldaro.goodcleaner.device.ram.RamManager;
import com.soldaro.goodcleaner.device.storage.StorageManager;
import com.soldaro.goodcleaner.helper.AnimationFactory;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.events.FinishEvent;
import com.soldaro.goodcleaner.helper.events.PackageEvent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment. It queues UI tasks until onResume() runs and provides storage and RAM managers that are
 * created in onAttach.
 */
public abstract class BaseFragment extends Fragment {
    private List<Runnable> pendingTasks = new LinkedList<>();
    // While true, tasks are queued and only run once onResume() flushes them
    private boolean ready = true;

    protected String summary;
    protected String caption;
    protected String subtitle;

    protected Random random;

    private StorageManager mStorageManager;
    private RamManager mRamManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        random = new Random();
        mStorageManager = new StorageManager(context);
        mRamManager = new RamManager(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only on API 22 and up. MainFragment2 gets the lighter blue; every other subclass
        // gets the darker one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getActivity().getWindow();
            if (this instanceof MainFragment2) {
                window.setStatusBarColor(Color.parseColor("#4e9ade"));
            } else {
                window.setStatusBarColor(Color.parseColor("#2661ba"));
            }
        }

        // ready is cleared before the flush. A task that calls runWhenReady during the loop then
        // runs at once instead of changing the list being iterated.
        ready = false;
        for (Iterator<Runnable> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
            Runnable task = iterator.next();
            this.getActivity().runOnUiThread(task);

            // Each task is removed once it is handed off, so a later onResume() does not run it again.
            iterator.remove();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // From onSaveInstanceState() on, new tasks are queued again until the next onResume().
        ready = true;
    }

    protected void runWhenReady(Runnable task) {
        // When not queuing, a task runs only if isAdded() returns true. Otherwise it is dropped, not
        // kept.
        if (!ready) {
            if (isAdded())
                task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    protected boolean isIdle() {
        // The non-short-circuit & always calls all three. The result is true only when isDetached()
        // and isRemoving() are false and isResumed() is true.
        return !isDetached() & !isRemoving() & isResumed();
    }

    public StorageManager getStorageManager() {
        return mStorageManager;
    }

    public RamManager getRamManager() {
        return mRamManager;
    }


    protected boolean animateTouch(View v, MotionEvent event) {
        boolean consume = false;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AnimationFactory.scaleBounce(v, 1.f, 0.9f).start();
                break;
            case MotionEvent.ACTION_UP:
                AnimationFactory.scaleBounce(v, 0.9f, 1.f).start();
                break;
        }

        // Always false: the touch only animates and is never consumed here.
        return consume;
    }

    protected void scanPackages() {
        getStorageManager().startCacheScan((packageInfo, i, packageInfoList) -> {

            if (packageInfo != null) {
                // Only packages whose cacheSize exceeds 100 are reported.
                if (packageInfo.cacheSize > 100) {
                    Log.e("MyTest", "Event " + i);
                    EventBus.getDefault().post(new PackageEvent(packageInfo, true));
                }
            }
            // Fires when i is one less than the third argument, e.g. on i == 4 for a value of 5,
            // whether or not that last package was reported.
            if (packageInfoList - 1 == i) {
                FinishEvent event = new FinishEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    protected void setMemorySize(TextView sizeTextView, TextView signTextView, long bytes) {
        // Part 0 goes to the number view and part 1 to the unit view.
        String memInfo[] = DeviceMemoryInfo.formatSizeParts(bytes, 1);
        signTextView.setText(memInfo[1]);
        sizeTextView.setText(memInfo[0]);
    }
}
