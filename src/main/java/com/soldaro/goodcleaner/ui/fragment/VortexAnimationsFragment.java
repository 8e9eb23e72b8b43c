/*
 * Plays a cleaning animation over a list of apps, then replaces itself with a ResultFragment that
 * shows the freed size. newInstance stores the apps and a byte count, and onCreate reads them
 * back. onStart fills in three placeholder apps if none came, then starts the chain built by
 * buildFadeAnimator(false). That chain fades the two vortex images in, drops imgApps once per app,
 * and on its end starts the reverse fade, whose end commits the ResultFragment. currentAnimator
 * holds the running stage, so back() and onDetach() can stop it.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.storage.PackageInfo;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;

import java.util.ArrayList;
import java.util.List;

public class VortexAnimationsFragment extends BaseFragment {

    @BindView (R.id.vortex_layout)
    protected RelativeLayout vortexLayout;

    @BindView (R.id.vortex_bottom)
    protected ImageView vortexBottom;

    @BindView (R.id.vortex_top)
    protected ImageView vortextTop;
    @BindView (R.id.img_apps)
    protected ImageView imgApps;
    @BindView (R.id.root)
    protected RelativeLayout root;
    @BindView (R.id.tv_app_count)
    protected TextView tvAppCount;
    @BindView (R.id.tv_total_size)
    protected TextView tvAppsTotalSize;

    private List<PackageInfo> appList;


    /**
     * Start and end translationY for the drop of imgApps into the vortex, computed in
     * onCreateView.
     */
    private float iconEndY;
    private float iconStartY;
    /**
     * Read from "str1". It stays 0 when no apps were passed, and 0 leaves the size label blank.
     */
    private long freedBytes = 0;
    private AnimatorSet currentAnimator;

    @OnClick (R.id.rl_back)
    protected void back() {
        if (currentAnimator != null) {
            // Listeners come off before cancel because cancel also reports an end to them. Without
            // this, the reverse fade would start or the ResultFragment would be committed after
            // leaving.
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }

        getFragmentManager().popBackStack();
    }

    /**
     * With null selected the bundle stays empty, so appList stays null and onStart() substitutes
     * placeholders.
     */
    public static VortexAnimationsFragment newInstance(List<PackageInfo> selected, long freedSize) {
        Bundle args = new Bundle();
        if (selected != null) {
            args.putParcelableArrayList("apps", new ArrayList<>(selected));
            args.putLong("str1", freedSize);
        }
        VortexAnimationsFragment fragment = new VortexAnimationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            getFragmentManager().popBackStack();
            return;
        }

        // Without "apps" (a null list in newInstance), appList stays null and freedBytes stays 0.
        if (args.containsKey("apps")) {
            appList = args.getParcelableArrayList("apps");
            freedBytes = args.getLong("str1");
        }
    }

    private void createPlaceholderApps() {
        appList = new ArrayList<>();
        // Three entries with packageName "App" give the app animation something to play.
        for (int i = 0; i < 3; i++) {
            PackageInfo inf = new PackageInfo();
            inf.packageName = "App";
            appList.add(inf);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vortex_layout, container, false);
        ButterKnife.bind(this, v);

        // Measuring with UNSPECIFIED gives measured heights before the first layout pass; iconEndY
        // needs them.
        imgApps.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        vortexBottom.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        vortextTop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        iconStartY = imgApps.getY();
        // The end point is the bottom vortex's Y plus its height plus the icon's height, e.g. 400
        // + 120 + 48 = 568 px.
        iconEndY = vortexBottom.getY() + vortexBottom.getMeasuredHeight() + imgApps.getMeasuredHeight();

        return v;
    }

    @Override
    public void onStart() {
        // Placeholders are made before super.onStart(), so the app animation never gets an empty list.
        if (appList == null || appList.isEmpty()) {
            createPlaceholderApps();
        }

        super.onStart();

        // currentAnimator is reassigned at each stage, so back() and onDetach() cancel whichever one is
        // running.
        currentAnimator = buildFadeAnimator(false);
        // Each onStart builds and starts a new chain from the fade-in.
        currentAnimator.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // As in back(), listeners come off first, so cancelling does not go on to the next stage.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
    }

    /**
     * With reverse false this builds the fade-in, the app drops and the hand-off to the reverse
     * fade. With reverse true it builds only the fade-out, which ends in the ResultFragment.
     */
    private AnimatorSet buildFadeAnimator(boolean reverse) {
        AnimatorSet animSet = new AnimatorSet();
        BaseInterpolator interpolator;
        float from, to;

        if (!reverse) {
            // Forward fades from invisible with acceleration; reverse fades out with deceleration.
            // Both take 400 ms on both images.
            from = 0.0f;
            to = 1.0f;
            interpolator = new AccelerateInterpolator(.75f);
        } else {
            from = 1.0f;
            to = 0.0f;
            interpolator = new DecelerateInterpolator(.75f);
        }

        Animator anim = ObjectAnimator.ofFloat(vortextTop, View.ALPHA, from, to);
        anim.setDuration(400);
        anim.setInterpolator(interpolator);

        Animator anim2 = ObjectAnimator.ofFloat(vortexBottom, View.ALPHA, from, to);
        anim2.setDuration(400);
        anim2.setInterpolator(interpolator);
        animSet.playTogether(anim, anim2);

        AnimatorSet resultAnimSet = new AnimatorSet();
        if (!reverse) {
            // The fade-in runs first, then each app animation in turn, so the set ends only after
            // the last app has dropped.
            resultAnimSet.playSequentially(animSet, buildAppAnimations());
            resultAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is set when the chain starts, because the alpha animation alone
                    // does not change visibility.
                    vortextTop.setVisibility(View.VISIBLE);
                    vortexBottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    imgApps.setVisibility(View.GONE);

                    //Play reverse order
                    currentAnimator = buildFadeAnimator(true);
                    currentAnimator.start();
                }
            });
        } else {
            resultAnimSet.play(animSet);
            resultAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    runWhenReady(new Runnable() {
                        @Override
                        public void run() {
                            // The result screen gets "Clean", the two strings formatSizeParts
                            // makes from freedBytes, and false.
                            String[] data = DeviceMemoryInfo.formatSizeParts(freedBytes, 1);
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment, ResultFragment.newInstance("Clean", data[0], data[1], false))
                                    .commit();
                        }
                    });
                }
            });
        }
        return resultAnimSet;
    }

    private Animator buildAppAnimations() {
        AnimatorSet appAnims = new AnimatorSet();

        List<Animator> oneApp = new ArrayList<>();
        // A null or empty list adds no app animations, so this set plays nothing.
        if (appList != null && !appList.isEmpty()) {
            for (final PackageInfo i : appList) {
                AnimatorSet appAnim = new AnimatorSet();

                AccelerateInterpolator interpolator = new AccelerateInterpolator(1.2f);

                // Each app gets a 200 ms fade-in, then a 300 ms pause and a 300 ms fall, about 800
                // ms per app. Three apps take about 2400 ms.
                Animator anim1 = ObjectAnimator.ofFloat(imgApps, View.ALPHA, 0, 1);
                anim1.setDuration(200);

                Animator anim2 = ObjectAnimator.ofFloat(imgApps, View.TRANSLATION_Y, iconStartY, iconEndY);
                anim2.setStartDelay(300);
                anim2.setDuration(300);
                anim2.setInterpolator(interpolator);

                appAnim.playSequentially(anim1, anim2);
                appAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Alpha goes back to 0 before the icon is shown, so the previous app's
                        // full-opacity icon does not flash.
                        imgApps.setAlpha(0);
                        imgApps.setVisibility(View.VISIBLE);

                        final PackageManager pm = imgApps.getContext().getPackageManager();
                        Drawable ic = null;
                        try {
                            // A name the package manager does not know throws
                            // NameNotFoundException, and the default system app icon is shown
                            // instead.
                            ic = pm.getApplicationIcon(i.packageName);
                            imgApps.setImageDrawable(ic);
                        } catch (PackageManager.NameNotFoundException e) {
                            imgApps.setImageResource(android.R.mipmap.sym_def_app_icon);
                        }

                        // The position comes from indexOf, so e.g. the second of three apps shows
                        // "Freeing Up 2/3".
                        tvAppCount.setText("Freeing Up " + (appList.indexOf(i) + 1) + "/" + appList.size());

                        if (freedBytes == 0) {
                            tvAppsTotalSize.setText("");
                        } else {
                            tvAppsTotalSize.setText(DeviceMemoryInfo.formatSize(freedBytes, 1, ""));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Returns the icon to its resting offset before the next app's run.
                        imgApps.setTranslationY(0);
                    }
                });

                oneApp.add(appAnim);
            }
        }


        appAnims.setInterpolator(new AccelerateInterpolator(1.8f));
        appAnims.playSequentially(oneApp);
        appAnims.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The counter and size labels appear only when there are apps. Each fades in over
                // 100 ms on its own animator, outside the set.
                if (appList != null && !appList.isEmpty()) {
                    tvAppCount.setVisibility(View.VISIBLE);
                    tvAppsTotalSize.setVisibility(View.VISIBLE);
                    tvAppCount.setText("Freeing Up 1/" + appList.size());

                    if (freedBytes == 0) {
                        tvAppsTotalSize.setText("");
                    } else {
                        tvAppsTotalSize.setText(DeviceMemoryInfo.formatSize(freedBytes, 1, ""));
                    }

                    ObjectAnimator.ofFloat(tvAppCount, View.ALPHA, 0, 1).setDuration(100).start();
                    ObjectAnimator.ofFloat(tvAppsTotalSize, View.ALPHA, 0, 1).setDuration(100).start();
                }
            }
        });

        return appAnims;
    }

}
