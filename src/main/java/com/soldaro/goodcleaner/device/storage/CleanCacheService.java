/*
 * Drives the overlay shown while app caches are cleared, reacting to hooks that
 * CacheCleanerService calls. onCreate inflates and binds the overlay, pads it and prepares a
 * fade-in of the two vortex images. onCleanStart records the icon positions, starts that fade-in
 * and shows the progress text. Each onCleanRequested slides the current app icon toward the vortex
 * and, when it lands, calls skipCurrentApp. If apps remain, it shows the next icon, size and count
 * and launches that app's intent; otherwise it fades the vortex out and then calls cancelCleaning.
 * Every access treats the last element of the inherited applications list as the current app.
 */
package com.soldaro.goodcleaner.device.storage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cleaner.com.accessibilitycorelib.CacheCleanerService;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.Utils;

public class CleanCacheService extends CacheCleanerService {

    @BindView(R.id.img_apps) protected ImageView imgApps;
    @BindView(R.id.root) protected RelativeLayout root;
    @BindView(R.id.vortex_layout) protected RelativeLayout vortexLayout;
    @BindView(R.id.vortex_top) protected ImageView vortextTop;
    @BindView(R.id.vortex_bottom) protected ImageView vortexBottom;
    @BindView(R.id.rl_back) protected RelativeLayout rlBack;
    @BindView(R.id.tv_app_count) protected TextView tvAppCount;
    @BindView(R.id.tv_total_size) protected TextView tvAppsTotalSize;

    /**
     * Returned from onBind; a bound client casts it to CleanCacheBinder to reach this instance.
     */
    private final IBinder binder = new CleanCacheBinder();

    public CleanCacheService() {
    }

    @Override
    protected void onCleanStart() {
        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight below holds each view's
        // wanted size even before a layout pass has run.
        imgApps.measure(0, 0);
        vortexBottom.measure(0, 0);
        vortextTop.measure(0, 0);
        // Captured here so the slide in createIconSlideAnimator starts from the icon's position at this
        // moment.
        imgAppsY = imgApps.getY();
        // The target is the bottom edge of the lower vortex image: for example, getY 400 plus a
        // measured height of 120 gives 520.
        imgAppsTargetY = vortexBottom.getY() + vortexBottom.getMeasuredHeight();
        // Added to the fade-in built in onCreate, so this runs together with that animator's own
        // listener, which shows the vortex images.
        vortexAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tvAppCount.setVisibility(View.VISIBLE);
                tvAppsTotalSize.setVisibility(View.VISIBLE);
                // Both labels fade from alpha 0 to 1 over 100 ms, starting with the vortex fade.
                ObjectAnimator.ofFloat(tvAppCount, View.ALPHA, 0f, 1f).setDuration(100).start();
                ObjectAnimator.ofFloat(tvAppsTotalSize, View.ALPHA, 0f, 1f).setDuration(100).start();
                // Loads the current app's icon into imgApps; it reads the last list element, so
                // the list must not be empty at this point.
                onCleanStop();
                tvAppsTotalSize.setText("");
                // The count is the inherited totalCount minus pendingIndex: with 5 and 2 the label
                // reads "Cleaning 3/5".
                tvAppCount.setText("Cleaning " + (totalCount - pendingIndex) + "/" + totalCount);
            }
        });
        vortexAnimator.start();
    }

    @Override
    protected void onCleanRequested() {
        // A new slide animator is built for each request from imgAppsY and imgAppsTargetY, which
        // onCleanStart captured.
        Animator animator = createIconSlideAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imgApps.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Called after the icon has landed; the emptiness check and the reads below see
                // the list as skipCurrentApp leaves it.
                skipCurrentApp();
                if (applications.isEmpty()) {
                    imgApps.setVisibility(View.GONE);
                    // The shared field is replaced by a fade-out, and cancelCleaning runs only
                    // when that fade-out finishes, so the vortex disappears before the session
                    // ends.
                    vortexAnimator = createVortexAnimator(true);
                    vortexAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cancelCleaning();
                        }
                    });
                    vortexAnimator.start();
                } else {
                    onCleanStop();
                    // Puts the icon back at its laid-out position so that the next slide starts
                    // from the same place.
                    imgApps.setTranslationY(0);
                    tvAppsTotalSize.setText(DeviceMemoryInfo.formatSize(applications.get(applications.size() - 1).getCacheSize(), 1, ""));
                    tvAppCount.setText("Cleaning " + (totalCount - pendingIndex) + "/" + totalCount);
                    // Opens the next app through the intent that Utils.getPackageIntent builds
                    // from its package name.
                    startActivity(Utils.getPackageIntent(applications.get(applications.size() - 1).getPackageName()));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onCleanStop() {
        try {
            // get(size - 1) needs a non-empty list; both callers reach this only while apps
            // remain.
            Drawable appIcon = imgApps.getContext().getPackageManager().getApplicationIcon(applications.get(applications.size() - 1).getPackageName());
            imgApps.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package falls back to the platform's default app icon.
            imgApps.setImageResource(android.R.mipmap.sym_def_app_icon);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate this service on its own after its
        // process is killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        overlayView = LayoutInflater.from(this).inflate(R.layout.vortex_layout, null);
        // root, vortexTop and the other view fields stay null until this bind fills them from
        // overlayView, so it must come before any use below.
        ButterKnife.bind(this, overlayView);
        initWindow();
        Resources r = getApplicationContext().getResources();
        // Converts 25 dp to pixels and rounds up: at density 2.75, 68.75 becomes 69 px of top
        // padding.
        int padding = (int) Math.ceil(25 * r.getDisplayMetrics().density);
        root.setPadding(0, padding, 0, 0);
        // The fade-in that onCleanStart starts later: it reveals the vortex images as it starts
        // and imgApps when it ends.
        vortexAnimator = createVortexAnimator(false);
        vortexAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                vortextTop.setVisibility(View.VISIBLE);
                vortexBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imgApps.setVisibility(View.VISIBLE);
            }
        });
        bindCancelClick(rlBack);
    }

    /**
     * Fades both vortex images together over 400 ms. The forward run goes from alpha 0 to 1 on an
     * accelerating curve; the reverse run goes from 1 to 0 on a decelerating curve.
     */
    private AnimatorSet createVortexAnimator(boolean reverse) {
        AnimatorSet animatorSet = new AnimatorSet();
        float start;
        float end;
        BaseInterpolator interpolator;
        if (!reverse) {
            start = 0f;
            end = 1f;
            interpolator = new AccelerateInterpolator(0.75f);
        } else {
            start = 1f;
            end = 0f;
            interpolator = new DecelerateInterpolator(0.75f);
        }
        Animator alphaTop = ObjectAnimator.ofFloat(vortextTop, View.ALPHA, start, end);
        alphaTop.setDuration(400);
        alphaTop.setInterpolator(interpolator);
        Animator alphaBottom = ObjectAnimator.ofFloat(vortexBottom, View.ALPHA, start, end);
        alphaBottom.setDuration(400);
        alphaBottom.setInterpolator(interpolator);
        animatorSet.playTogether(alphaTop, alphaBottom);
        return animatorSet;
    }

    /**
     * Plays a 200 ms fade-in of the icon, then, after a further 300 ms delay, a 300 ms
     * accelerating move of translationY from imgAppsY to imgAppsTargetY, so one slide takes 800 ms
     * in all.
     */
    private Animator createIconSlideAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.2f);
        Animator appsAlpha = ObjectAnimator.ofFloat(imgApps, View.ALPHA, 0f, 1f);
        appsAlpha.setDuration(200);
        Animator appsAnimator = ObjectAnimator.ofFloat(imgApps, View.TRANSLATION_Y, imgAppsY, imgAppsTargetY);
        appsAnimator.setStartDelay(300);
        appsAnimator.setDuration(300);
        appsAnimator.setInterpolator(interpolator);
        animatorSet.playSequentially(appsAlpha, appsAnimator);
        return animatorSet;
    }

    /**
     * Shared by onCreate, onCleanStart and onCleanRequested; onCleanRequested swaps in a fade-out
     * once the list is empty.
     */
    private AnimatorSet vortexAnimator;
    /**
     * Set in onCleanStart and read by createIconSlideAnimator; both stay 0 until onCleanStart
     * runs.
     */
    private float imgAppsY;
    private float imgAppsTargetY;

    /**
     * Lets a client that binds this service call getService and work with the instance directly.
     */
    public class CleanCacheBinder extends Binder {
        public CleanCacheService getService() {
            return CleanCacheService.this;
        }
    }
}
