package com.soldaro.goodcleaner.device.ram;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cleaner.com.accessibilitycorelib.AccessibilityUtils;
import cleaner.com.accessibilitycorelib.ForceStopService;

import com.soldaro.goodcleaner.R;

/**
 * Overlay shown while apps are stopped one by one. Animation callbacks drive each step.
 */
public class BoosterService extends ForceStopService {

    private final IBinder binder = new BoosterBinder();
    private Animator fadeAnimator;
    private Animator haloAnimator;
    private Animator scaleInAnimator;

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.img_apps)
    protected ImageView imgApps;
    @BindView(R.id.blade_layout)
    protected RelativeLayout bladeLayout;
    @BindView(R.id.rl_back)
    protected RelativeLayout rlBack;
    @BindView(R.id.blades_background)
    protected ImageView bladesBackground;
    @BindView(R.id.blades_view)
    protected ImageView bladesView;
    @BindView(R.id.img_halo)
    protected ImageView haloView;
    @BindView(R.id.tv_app_count)
    protected TextView tvAppCount;
    @BindView(R.id.tv_total_size)
    protected TextView tvAppsTotalSize;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The overlay is inflated without a parent, and initWindow attaches it.
        overlayView = LayoutInflater.from(this).inflate(R.layout.fragment_speed_up_animations, null);
        // Must run before any bound view field is touched below.
        ButterKnife.bind(this, overlayView);
        initWindow(overlayView);

        // Converts 25 dp of top padding to pixels, rounding up. At density 2.75 that is 68.75,
        // which becomes 69.
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        int padding_in_px = (int) Math.ceil(25 * scale);
        root.setPadding(0, padding_in_px, 0, 0);
        // A (0, 0) spec is UNSPECIFIED in both axes, so these views get their wanted size before
        // the first layout pass.
        bladeLayout.measure(0, 0);
        bladesBackground.measure(0, 0);
        bladesView.measure(0, 0);
        imgApps.measure(0, 0);
        fadeAnimator = createFadeAnimator(false);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bladeLayout.setVisibility(View.VISIBLE);
                bladesView.setVisibility(View.VISIBLE);
                bladesBackground.setVisibility(View.VISIBLE);
                haloView.setVisibility(View.VISIBLE);
            }

            // Once the blades are fully visible, shows the app icon and starts the endless halo
            // and spin together with the icon scale-in.
            @Override
            public void onAnimationEnd(Animator animation) {
                imgApps.setVisibility(View.VISIBLE);
                haloAnimator = createHaloAnimator();
                haloAnimator.start();
                scaleInAnimator = createScaleInAnimator();
                scaleInAnimator.start();
            }
        });
        bindCancelClick(rlBack);
    }

    @Override
    protected void onBoostRequested() {
        // Fades the current icon out first. Only when that ends does it move to the next app or
        // finish.
        Animator iconFadeOut = createIconFadeOutAnimator();
        iconFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                skipCurrentApp();
                // When no app is left, fades the blades out. Then it stops the halo and ends
                // boosting, in that order, once the fade ends.
                if (applications.isEmpty()) {
                    fadeAnimator = createFadeAnimator(true);
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            haloAnimator.cancel();
                            cancelBoosting();
                        }
                    });
                    imgApps.setVisibility(View.GONE);
                    fadeAnimator.start();
                } else {
                    scaleInAnimator = createScaleInAnimator();
                    scaleInAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            onBoostStop();
                            // The fade-out left the icon at alpha 0, so it is restored before
                            // scaling in.
                            imgApps.setAlpha(1f);
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            String successText = "Freeing Up " + (totalCount-(pendingIndex)) + "/" + totalCount;
                            tvAppCount.setText(successText);
                            // The app in view is always the last element of applications, so the
                            // list must not be empty here.
                            startActivity(AccessibilityUtils.getAppSettingsIntent(applications.get(applications.size() - 1).getPackageName()));
                        }
                    });
                    scaleInAnimator.start();
                }
            }
        });
        iconFadeOut.start();
    }

    /**
     * Loads the first icon, starts the blade fade-in, and shows the progress text.
     */
    @Override
    protected void onBoostStart() {
        onBoostStop();
        fadeAnimator.start();
        tvAppCount.setVisibility(View.VISIBLE);
        tvAppsTotalSize.setVisibility(View.VISIBLE);

        ObjectAnimator countFadeIn = ObjectAnimator.ofFloat(tvAppCount, View.ALPHA, 0f, 1f);
        countFadeIn.setDuration(100);
        countFadeIn.start();

        ObjectAnimator sizeFadeIn = ObjectAnimator.ofFloat(tvAppsTotalSize, View.ALPHA, 0f, 1f);
        sizeFadeIn.setDuration(100);
        sizeFadeIn.start();

        tvAppsTotalSize.setText("");

        String clearText = "Freeing Up " + (totalCount - pendingIndex) + "/" + totalCount;
        tvAppCount.setText(clearText);
    }

    /**
     * Fades bladeLayout alpha from 0 to 1 over 1 s, or from 1 to 0 when reverse is true.
     */
    private Animator createFadeAnimator(boolean reverse) {
        float from = 0, to = 1;
        if (reverse) {
            from = 1;
            to = 0;
        }
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(bladeLayout, View.ALPHA, from, to);
        fadeAnimator.setDuration(1000);
        return fadeAnimator;
    }

    /**
     * Shows the icon of the last app in applications. If the package is gone, the platform default
     * icon is used instead. This throws if the list is empty.
     */
    @Override
    protected void onBoostStop() {
        try {
            Drawable drawableApp = imgApps.getContext().getPackageManager().getApplicationIcon(applications.get(applications.size() - 1).getPackageName());
            imgApps.setImageDrawable(drawableApp);
        } catch (PackageManager.NameNotFoundException e) {
            imgApps.setImageResource(android.R.mipmap.sym_def_app_icon);
        }
    }

    /**
     * Builds the endless halo pulse and blade spin. The blades turn 2400° per 1 s cycle. The halo
     * scales between 1 and 1.2, reversing each second.
     */
    private Animator createHaloAnimator() {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator rotateObjAnim = ObjectAnimator.ofFloat(bladesView, ImageView.ROTATION, 0f, 2400f);
        rotateObjAnim.setDuration(1000);
        rotateObjAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rotateObjAnim.setRepeatMode(ObjectAnimator.RESTART);

        AnimatorSet haloAnimSet = new AnimatorSet();
        //Halo scale anim
        ObjectAnimator scaleXObAn = ObjectAnimator.ofFloat(haloView, View.SCALE_X, 1f, 1.2f);
        scaleXObAn.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXObAn.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXObAn.setDuration(1000);
        ObjectAnimator scaleYObAn = ObjectAnimator.ofFloat(haloView, View.SCALE_Y, 1f, 1.2f);
        scaleYObAn.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYObAn.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYObAn.setDuration(1000);
        haloAnimSet.playTogether(scaleXObAn, scaleYObAn);
        AccelerateDecelerateInterpolator accelerateInt = new AccelerateDecelerateInterpolator();
        haloAnimSet.setInterpolator(accelerateInt);
        animSet.playTogether(haloAnimSet, rotateObjAnim);
        // With infinite repeats this set never ends by itself. This runs only after cancel(), and
        // it hides the halo and resets its scale to 1.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                haloView.setVisibility(View.INVISIBLE);
                haloView.setScaleX(1f);
                haloView.setScaleY(1f);
            }
        });
        return animSet;
    }

    /**
     * Grows the icon from scale 0 to 1 on both axes over 300 ms.
     */
    private Animator createScaleInAnimator() {
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.2f);
        AnimatorSet scaleInSet = new AnimatorSet();

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(imgApps, View.SCALE_X, 0, 1);
        scaleInX.setDuration(300);
        scaleInX.setInterpolator(interpolator);

        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(imgApps, View.SCALE_Y, 0, 1);
        scaleInY.setDuration(300);
        scaleInY.setInterpolator(interpolator);

        scaleInSet.playTogether(scaleInX, scaleInY);

        return scaleInSet;
    }

    /**
     * Fades the icon's alpha from 1 to 0 over 500 ms, speeding up.
     */
    private Animator createIconFadeOutAnimator() {
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.2f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgApps, View.ALPHA, 1, 0);
        alphaAnimator.setDuration(500);
        alphaAnimator.setInterpolator(interpolator);
        return alphaAnimator;
    }

    /**
     * Local binder; a client in the same process gets the service instance directly.
     */
    public class BoosterBinder extends Binder {

        public BoosterService getService() {
            return BoosterService.this;
        }
    }

}
