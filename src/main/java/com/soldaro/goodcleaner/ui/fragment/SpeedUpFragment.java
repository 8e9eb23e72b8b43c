/*
 * Runs the cache-scan screen. While a rocket spinner and an arc progress animation play, each
 * scanned package with cacheSize above 8000 is posted on EventBus and handled on the main thread.
 * The handler adds it to scannedPackages, counts its size and shows it in the first free of three
 * result rows. When the scan reaches its last index, a FinishEvent fills the memory row and the
 * big size text. That event, or the end of the progress animation, calls scheduleResult, which
 * builds a CleanCacheTask over the collected packages, plays exit animations and swaps in
 * ResultFragment showing cleanedSize.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.storage.CleanCacheTask;
import com.soldaro.goodcleaner.device.storage.PackageInfo;
import com.soldaro.goodcleaner.device.storage.PackageInfoListener;
import com.soldaro.goodcleaner.helper.AnimationFactory;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PlatformHelper;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.helper.events.FinishEvent;
import com.soldaro.goodcleaner.helper.events.PackageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeedUpFragment extends BaseFragment {

    /**
     * Pops the back stack, so whatever fragment was shown before this one comes back.
     */
    @OnClick(R.id.rl_back) protected void back() {
        getFragmentManager().popBackStack();
    }

    @BindView(R.id.check_memory)
    protected ImageView imgCheckMemory;
    @BindView(R.id.check_reused)
    protected ImageView imgCheckReused;
    @BindView(R.id.check_adv_junk)
    protected ImageView imgAdvJunk;
    @BindView(R.id.check_cache_garbage)
    protected ImageView imgCacheGarbage;
    @BindView(R.id.tv_memory)
    protected TextView tvMemory;
    @BindView(R.id.tv_reused)
    protected TextView tvReused;
    @BindView(R.id.tv_adv_junk)
    protected TextView tvAdvJunk;
    @BindView(R.id.tv_cache_garbage)
    protected TextView tvCacheGarbage;
    @BindView(R.id.pr_memory)
    protected ProgressBar prMemory;
    @BindView(R.id.pr_reused)
    protected ProgressBar prReused;
    @BindView(R.id.pr_adv_junk)
    protected ProgressBar prAdvJunk;
    @BindView(R.id.pr_cache_garbage)
    protected ProgressBar prCacheGarbage;
    @BindView(R.id.tv_package)
    protected TextView tvPackage;
    @BindView(R.id.img_rocket_main)
    protected ImageView imgRocketMain;
    @BindView(R.id.img_circle_rocket)
    protected ImageView imgCircleRocket;
    @BindView(R.id.ll_bottom)
    protected LinearLayout llBottom;
    @BindView(R.id.tv_percents)
    protected TextView tvPercents;
    @BindView(R.id.tv_sign)
    protected TextView tvSign;
    @BindView(R.id.arc_main)
    protected ArcProgress arcProgress;

    /**
     * Packages received through PackageEvent, in arrival order. The list is created in
     * onViewCreated before the scan starts and is later handed to CleanCacheTask.
     */
    private List<PackageInfo> scannedPackages;
    /**
     * Sum of every received cacheSize, minus the sizes placed in a result row. For sizes 10000,
     * 20000, 30000 and 40000, the first three fill rows, so this ends at 40000, which FinishEvent
     * shows in tvMemory.
     */
    private long totalSize;
    /**
     * Sum of every received cacheSize, never reduced. For the same four packages it reaches
     * 100000, and it feeds both the big number and the result text.
     */
    private long cleanedSize;
    /**
     * Kept so FinishEvent can force the arc to 100 and cancel the running progress animation.
     */
    private Animator progressAnimator;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_speed_up, container, false);
        // Fills every @BindView field and the rl_back click from the inflated view, and all later
        // view access depends on it.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the scan is started, so the first PackageEvent finds a list to add to.
        scannedPackages = new ArrayList<>();

        // Registered before startPackageScan so no posted event is missed, and paired with the
        // unregister in onDestroy. ThreadMode.MAIN on both handlers lets them touch views whatever
        // thread the scan listener runs on.
        EventBus.getDefault()
                .register(this);

        startRocketAnimation();
        animateBottomBar();
        startPackageScan();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * The progress listener calls scheduleResult when the animation ends, so the screen moves on
     * to the result even if no FinishEvent arrives.
     */
    private void startRocketAnimation() {
        AnimationFactory.startSpinner(
                imgCircleRocket,
                imgRocketMain,
                1500,
                750);

        progressAnimator = AnimationFactory.animateProgress(arcProgress, tvPercents,
                null, 10_000, 0, 100);

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleResult();
            }
        });
    }

    /**
     * Slides the bottom bar into place from just below its laid-out position.
     */
    private void animateBottomBar() {
        final int invisible = View.INVISIBLE;
        // Hidden at once so the bar does not appear in its final spot before the slide begins.
        llBottom.setVisibility(invisible);

        // Posted so the bar has been laid out and getHeight returns its real height rather than 0.
        llBottom.post(new Runnable() {
            @Override
            public void run() {
                llBottom.setVisibility(View.VISIBLE);
                final float height = llBottom.getHeight();
                // Offsetting by its own height starts the bar fully shifted down; a 240 px tall
                // bar starts at translationY 240.
                llBottom.setTranslationY(height);
                AnimationFactory.translateYBounce(
                        llBottom,
                        (int) height,
                        2000)
                        .start();
            }
        });
    }

    private void startPackageScan() {
        getStorageManager().startCacheScan(new PackageInfoListener() {

            @Override
            public void onPackageInfoReady(final PackageInfo info, final int progress, final int total) {

                // Packages that are null or have cacheSize of 8000 or less are not reported, but
                // their callbacks still count toward the finish check below.
                if (info != null && info.cacheSize > 8000) {
                    EventBus.getDefault().post(new PackageEvent(info, true));
                }

                // The finish event goes out on the callback whose progress equals the last index;
                // with total 50, that is progress 49.
                if (progress == total - 1) {
                    EventBus.getDefault().post(new FinishEvent());
                }
            }

        });
    }

    /**
     * For each reported package, shows its name, marks it selected and adds its size to both
     * totals. It then tries the cache-garbage, advanced-junk and reused rows in that order,
     * filling only the first one whose text is still empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PackageEvent event) {
        tvPackage.setText(event.packageInfo.appName);
        event.packageInfo.selected = true;

        scannedPackages.add(event.packageInfo);
        totalSize += event.packageInfo.cacheSize;
        cleanedSize += event.packageInfo.cacheSize;

        if (!updateRow(tvCacheGarbage, prCacheGarbage, event.packageInfo, imgCacheGarbage)) {
            if (!updateRow(tvAdvJunk, prAdvJunk, event.packageInfo, imgAdvJunk)) {
                updateRow(tvReused, prReused, event.packageInfo, imgCheckReused);
            }
        }
    }

    /**
     * Completes the memory row and shows cleanedSize split by formatSizeParts: part 0 goes to
     * tvPercents and part 1 to tvSign. It then calls scheduleResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final FinishEvent event) {
        prMemory.setVisibility(View.GONE);
        tvPackage.setText("");
        final int visible = View.VISIBLE;
        tvMemory.setVisibility(visible);
        imgCheckMemory.setImageResource(R.drawable.check_on);

        if (progressAnimator != null) {
            arcProgress.setProgress(100);
            progressAnimator.cancel();
        }

        // By now totalSize holds only the packages that found no free row.
        tvMemory.setText(DeviceMemoryInfo.formatSize(totalSize, 1, ""));
        final String[] sizeParts = DeviceMemoryInfo.formatSizeParts(cleanedSize, 0);
        final String percents = sizeParts[0];
        tvPercents.setText(percents);
        final String sign = sizeParts[1];
        tvSign.setText(sign);
        scheduleResult();
    }

    /**
     * If the row's text is still empty, shows the package's size there and returns true. Otherwise
     * it changes nothing and returns false, so the caller tries the next row. The size of a filled
     * row is taken out of totalSize, so tvMemory later leaves it out.
     */
    private boolean updateRow(final TextView tv,
                              final ProgressBar pr,
                              final PackageInfo packageInfo,
                              final ImageView image) {

        if (tv.getText().equals("")) {
            tv.setVisibility(View.VISIBLE);
            pr.setVisibility(View.GONE);
            image.setImageResource(R.drawable.check_on);

            totalSize -= packageInfo.cacheSize;
            tv.setText(DeviceMemoryInfo.formatSize(packageInfo.cacheSize, 1, ""));

            return true;
        }

        return false;
    }

    /**
     * After 500 ms, and through runWhenReady, hides the sign text, builds a CleanCacheTask over
     * scannedPackages, shrinks and spins the percent text over 1000 ms and bounces the rocket by
     * one screen height. When the text animation ends, it opens ResultFragment.
     */
    private void scheduleResult() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {

                        // Everything is skipped if the fragment was removed during the delay,
                        // because getContext would then return null.
                        if (isAdded()) {
                            final int gone = View.GONE;
                            tvSign.setVisibility(gone);
                            new CleanCacheTask(getContext(), scannedPackages);

                            final Animator animator = AnimationFactory.shrinkAndSpin(tvPercents, 1_000);
                            AnimationFactory.translateYBounce(
                                    imgRocketMain,
                                    PlatformHelper.getScreenHeight(getContext()),
                                    2_000)
                                    .start();
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    runWhenReady(new Runnable() {
                                        @Override
                                        public void run() {

                                            // isAdded() is checked again after the 1 000 ms text
                                            // animation, because the check at the outer step may
                                            // no longer hold by then.
                                            if (isAdded()) {
                                                imgRocketMain.setVisibility(gone);
                                                // Stores the current time through setPts before the
                                                // screen is replaced.
                                                PreferenceUtils.setPts(getContext(), System.currentTimeMillis());
                                                // Replaces this fragment in main_fragment with
                                                // ResultFragment; the last text is cleanedSize
                                                // formatted by formatSize.
                                                getFragmentManager().beginTransaction().replace(R.id.main_fragment, ResultFragment.newInstance(getString(R.string.speed_up), getString(R.string.accelerated), getString(R.string.cleaned, DeviceMemoryInfo.formatSize(cleanedSize, 1, "")))).commit();
                                            }
                                        }
                                    });
                                }
                            });
                            animator.start();
                        }
                    }
                });
            }
        }, 500);
    }
}
