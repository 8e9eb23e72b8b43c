/*
 * Lists apps with their cache sizes, lets the user pick some, and empties the list with an
 * animation before switching to a result screen. Each PackageEvent adds a found app to the
 * adapter, already selected. A FinishEvent sorts the list by size, shows the controls and only
 * then gives the clean button its listener. Pressing the button copies the selected items into
 * packages, starts CleanCacheTask and the RAM clean, and starts waitForCleanAndShowResult(). That
 * method removes items from the top on 400 ms passes through handler. Once the adapter reports the
 * list empty, this fragment is popped and a ResultFragment showing killCount takes its place.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.ram.CleanResult;
import com.soldaro.goodcleaner.device.ram.ProgressListener;
import com.soldaro.goodcleaner.device.storage.CleanCacheTask;
import com.soldaro.goodcleaner.device.storage.PackageInfo;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.helper.events.FinishEvent;
import com.soldaro.goodcleaner.helper.events.PackageEvent;
import com.soldaro.goodcleaner.ui.adapters.CacheAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseFragment {

    @BindView(R.id.rv_apps)
    protected RecyclerView rvApps;
    @BindView(R.id.btn_kill)
    protected Button speedUp;
    @BindView(R.id.progress_bar)
    protected ProgressBar spine;
    @BindView(R.id.ll_size_date)
    protected LinearLayout llSort;
    @BindView(R.id.tv_size)
    protected TextView tvSize;
    @BindView(R.id.tv_name_)
    protected TextView tvNameE;

    /**
     * Created in onViewCreated over an empty list. Every list action here reads adapter.getItems()
     * and sorts that list in place.
     */
    private CacheAdapter adapter;
    /**
     * Set to a new empty list in onViewCreated. cleanSelectedApps() appends the selected items to
     * it and passes it to CleanCacheTask.
     */
    private List<PackageInfo> packages = null;
    /**
     * Created in onViewCreated on the main thread, so the polling passes it carries run on that
     * thread's looper.
     */
    private Handler handler;
    /**
     * Incremented once per selected app in cleanSelectedApps() and shown as the result text; for
     * example, 3 selected apps give "Kill 3 Apps".
     */
    private int killCount = 0;

    @OnClick(R.id.tv_size)
    protected void sizeSort() {
        highlightSort(tvSize);
        sortBySize();
    }

    @OnClick(R.id.tv_name_)
    protected void nameSort() {
        highlightSort(tvNameE);

        // Compares appName with String.compareTo, which is case-sensitive. Uppercase letters have
        // lower char values, so "Zoo" sorts before "apple". notifyDataSetChanged() then redraws
        // every row.
        Collections.sort(adapter.getItems(), new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo o1, PackageInfo o2) {
                return o1.appName.compareTo(o2.appName);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.rl_back)
    protected void back() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering before scanPackages() runs means events posted during the scan already have
        // a subscriber. It is unregistered in onDetach().
        EventBus.getDefault().register(this);
        scanPackages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_app, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        packages = new ArrayList<>();
        // The spinner stays visible until showResultControls() hides it when the scan's
        // FinishEvent arrives.
        spine.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvApps.setLayoutManager(layoutManager);

        List<PackageInfo> dummy = new ArrayList<>();

        handler = new Handler();
        // The adapter starts empty, and rows come in one at a time through PackageEvent, so each
        // app appears through the slide-in animator set below.
        adapter = new CacheAdapter(dummy);
        adapter.showCacheSize = true;
        rvApps.setAdapter(adapter);

        SlideInDownAnimator animator = new SlideInDownAnimator();
        // The add animation lasts 200 ms; the l suffix makes the literal a long.
        animator.setAddDuration(200l);
        rvApps.setItemAnimator(animator);

    }

    @Override
    public void onDetach() {
        // This pairs with the register call in onAttach. Without it, the bus would keep a
        // reference to this fragment and keep delivering events to a detached instance.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Runs on the main thread when the scan ends. The clean button gets its listener only here, so
     * it does nothing before the list is complete.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {

        if (isAdded()) {
            speedUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int counter = 0;
                    for (PackageInfo pack : adapter.getItems()) {
                        counter = pack.selected ? counter + 1 : counter;
                    }

                    // The boost time is saved and the spinner shown again only when cleaning
                    // started. With nothing selected, cleanSelectedApps() has shown a toast and
                    // returned false.
                    if (cleanSelectedApps()) {
                        PreferenceUtils.setLastBoostTime(getContext(), System.currentTimeMillis());
                        spine.setVisibility(View.VISIBLE);
                    }
                }
            });
            sortBySize();
            showResultControls();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PackageEvent event) {
        if (isAdded()) {
            rvApps.scrollToPosition(0);
            // Every found package is marked selected before it is added, so all listed apps are
            // included in the clean unless the user deselects them.
            event.packageInfo.selected = true;
            adapter.addItem(event.packageInfo);
        }
    }

    /**
     * With no selected item this returns false after a toast and starts nothing. Otherwise it
     * starts both cleans and the removal animation, and returns true.
     */
    private boolean cleanSelectedApps() {

        for (PackageInfo pack : adapter.getItems()) {
            if (pack.selected) {
                packages.add(pack);
            }
        }

        if (packages.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.clean_no_apps), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Counts the selected items again to set the number reported on the result screen.
        for (PackageInfo pack : adapter.getItems()) {
            if (pack.selected) {
                killCount++;
            }
        }

        new CleanCacheTask(getContext(), packages);
        waitForCleanAndShowResult();
        // Hiding the button keeps a second clean from being started while the list is being
        // emptied.
        speedUp.setVisibility(View.GONE);
        rvApps.scrollToPosition(0);

        // The RAM clean runs beside the cache clean; its result is only logged and does not change
        // the result screen.
        getRamManager().startClean(new ProgressListener() {
            @Override
            public void onCleanResult(CleanResult clean) {

                Log.d("cleasadaswqe", "clean result = " + clean.memoryCleaned);
            }
        });
        return true;
    }

    // Polls every 400 ms until the adapter reports the list is cleared, then opens the result screen.
    private void waitForCleanAndShowResult() {
        if (isAdded()) {
            boolean removedAll = adapter.removeTopItem();
            if (removedAll) {
                // isAdded() is checked again inside the runnable, in case it runs after the
                // fragment has left its activity.
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            // This fragment is popped first, and then the result is added with
                            // addToBackStack(null). Back from the result screen therefore does not
                            // return to the emptied list.
                            getFragmentManager().popBackStack();
                            getFragmentManager().beginTransaction().replace(R.id.main_fragment,
                                    ResultFragment.newInstance(getString(R.string.tasks), "Kill " + killCount + " Apps", getString(R.string.accelerated)))
                                    .addToBackStack(null).commit();
                        }
                    }
                });

            } else {
                // Further removals are tried on the same pass, and then the next pass is scheduled
                // on handler 400 ms later.
                adapter.removeTopItemIfAtLeastTwo();
                adapter.removeTopItemIfAtLeastThree();
                // Polling ends by itself once isAdded() is false, because the next pass returns without
                // posting again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitForCleanAndShowResult();
                    }
                }, 400);
            }
        }
    }

    private void highlightSort(TextView textView) {
        // Both sort headers are reset to gray before the chosen one gets the accent color, so only
        // one of them ever looks active.
        tvNameE.setTextColor(getResources().getColor(R.color.color_gray));
        tvSize.setTextColor(getResources().getColor(R.color.color_gray));

        textView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    public void showResultControls() {
        speedUp.setVisibility(View.VISIBLE);
        spine.setVisibility(View.GONE);
        llSort.setVisibility(View.VISIBLE);
    }

    private void sortBySize() {
        Collections.sort(adapter.getItems(), new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo o1, PackageInfo o2) {
                // Sorts by cacheSize, largest first. With sizes 5, 20 and 20, comparing 20 with 5
                // returns -1, so the order becomes 20, 20, 5. Equal sizes return 0, and
                // Collections.sort is stable, so equal items keep their previous order.
                return o1.cacheSize == o2.cacheSize ? 0 : o1.cacheSize > o2.cacheSize ? -1 : 1;
            }
        });
        adapter.notifyDataSetChanged();
    }
}
