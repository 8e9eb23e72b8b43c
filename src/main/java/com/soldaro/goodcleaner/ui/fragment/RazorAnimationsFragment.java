/*
 * Plays a staged boost animation, then hands off to a result screen. The blades layer fades in
 * over one second. Next, the blades spin and the halo pulses while each app's icon pops in and
 * fades out in turn, with an "i/n" counter. When the app icons finish, the spin is ended, the
 * blades fade out, and the main_fragment container is replaced with a ResultFragment showing the
 * formatted total size. The animatorSet field always points at the stage currently running, so
 * back() and onDetach() can stop it. They strip its listeners first, because cancelling fires
 * onAnimationEnd, and that would otherwise start the next stage.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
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

public class RazorAnimationsFragment extends BaseFragment {

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.blades_background)
    protected ImageView bladesBackground;
    @BindView(R.id.blades_view)
    protected ImageView bladesView;
    @BindView(R.id.img_halo)
    protected ImageView haloView;
    @BindView(R.id.img_apps)
    protected ImageView imgApps;
    @BindView(R.id.tv_app_count)
    protected TextView tvAppCount;
    @BindView(R.id.tv_total_size)
    protected TextView tvAppsTotalSize;
    @BindView(R.id.blade_layout)
    protected RelativeLayout bladeLayout;
    /**
     * The apps to show, one icon each. It comes from the "apps" argument or, if absent or empty,
     * from three placeholder entries created in onStart().
     */
    private List<PackageInfo> appList;
    /**
     * The stage currently running. It is replaced by the fade-out set when the forward stage ends.
     */
    private AnimatorSet animatorSet;
    /**
     * Bytes shown under the counter and passed on to the result screen. It stays 0 when no app
     * list was supplied, and then the size text is blank.
     */
    private long totalSize = 0;

    @OnClick(R.id.rl_back)
    protected void back() {
        // Listeners are removed before cancel() because cancel() triggers onAnimationEnd. That
        // callback would start the fade-out stage and later the fragment transaction while the
        // fragment is being popped.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        getFragmentManager().popBackStack();
    }

    public static RazorAnimationsFragment newInstance(List<PackageInfo> appList, long totalSize) {
        Bundle args = new Bundle();
        // totalSize is stored only together with a non-null list. A null list therefore leaves
        // both the "apps" and "str1" keys out, and onCreate() keeps totalSize at 0.
        if (appList != null) {
            args.putParcelableArrayList("apps", new ArrayList<>(appList));
            args.putLong("str1", totalSize);
        }
        RazorAnimationsFragment fragment = new RazorAnimationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, appList stays null, and onStart() later falls back to placeholder apps.
        Bundle arguments = getArguments();
        // newInstance always sets arguments, so this branch is reached only when the fragment is
        // built some other way.
        if (arguments == null) {
            getFragmentManager().popBackStack();
            return;
        }
        // When the "apps" key is missing, appList stays null and totalSize stays 0, and onStart()
        // substitutes placeholder apps.
        if (arguments.containsKey("apps")) {
            appList = arguments.getParcelableArrayList("apps");
            totalSize = arguments.getLong("str1");
        }
    }

    /**
     * Each placeholder has the package name "App". When that name is not found, the icon lookup in
     * createAppsAnimator falls back to the default app icon.
     */
    private void populateDummyApps() {
        appList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PackageInfo appInfo = new PackageInfo();
            appInfo.packageName = "App";
            appList.add(appInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_speed_up_animations, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because of this fallback, the animation always has at least three icon slots, and the
        // "Freeing Up" counter shows at least 1/3.
        if (appList == null || appList.isEmpty()) {
            populateDummyApps();
        }
        // A fresh forward set is built on each start and kept in the field so back() and
        // onDetach() can cancel it.
        animatorSet = createBladesAnimator(false);
        animatorSet.start();
    }

    /**
     * Builds one sub-animation per app and plays them back to back. Each one scales imgApps from 0
     * to 1 over 300 ms, then waits 300 ms and fades it out over 400 ms, so each app takes about
     * one second. For example, three apps take about three seconds.
     */
    private Animator createAppsAnimator() {
        final List<Animator> animators = new ArrayList<>();
        AnimatorSet animatorSet = new AnimatorSet();
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.5f);
        if (appList != null && !appList.isEmpty()) {
            for (final PackageInfo app : appList) {
                AnimatorSet animSet = new AnimatorSet();
                AnimatorSet anim1 = new AnimatorSet();

                Animator anim1_0 = ObjectAnimator.ofFloat(imgApps, View.SCALE_X, 0f, 1f);
                anim1_0.setDuration(DateUtils.SECOND_IN_MILLIS * 3 / 10);
                anim1_0.setInterpolator(interpolator);
                Animator anim1_1 = ObjectAnimator.ofFloat(imgApps, View.SCALE_Y, 0f, 1f);
                anim1_1.setDuration(DateUtils.SECOND_IN_MILLIS * 3 / 10);
                anim1_1.setInterpolator(interpolator);
                anim1.playTogether(anim1_0, anim1_1);

                Animator anim2 = ObjectAnimator.ofFloat(imgApps, View.ALPHA, 1f, 0f);
                // The start delay is counted from the end of the scale-up, so the icon stays fully
                // visible for 300 ms before fading.
                anim2.setStartDelay(DateUtils.SECOND_IN_MILLIS * 3 / 10);
                anim2.setDuration(DateUtils.SECOND_IN_MILLIS * 2 / 5);
                anim2.setInterpolator(interpolator);
                animSet.playSequentially(anim1, anim2);

                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        try {
                            Drawable appIcon = imgApps.getContext().getPackageManager().getApplicationIcon(app.packageName);
                            imgApps.setImageDrawable(appIcon);
                        } catch (PackageManager.NameNotFoundException e) {
                            imgApps.setImageResource(android.R.mipmap.sym_def_app_icon);
                        }
                        // Alpha is reset because the previous app's fade left imgApps at 0.
                        imgApps.setAlpha(1f);
                        // The position comes from indexOf on the shared list. For the second of
                        // three apps, this reads "Freeing Up 2/3". The size line below always
                        // shows the whole totalSize, not a per-app amount.
                        tvAppCount.setText("Freeing Up " + (appList.indexOf(app) + 1) + "/" + appList.size());
                        if (totalSize == 0) {
                            tvAppsTotalSize.setText("");
                        } else {
                            tvAppsTotalSize.setText(DeviceMemoryInfo.formatSize(totalSize, 1, ""));
                        }
                    }
                });
                animators.add(animSet);
            }
        }
        // When the set starts, AnimatorSet applies this interpolator to all its child animations,
        // so it replaces the 1.5f interpolator given to each per-app step.
        animatorSet.setInterpolator(new AccelerateInterpolator(1.8f));
        animatorSet.playSequentially(animators);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (appList != null && !appList.isEmpty()) {
                    tvAppCount.setVisibility(View.VISIBLE);
                    tvAppsTotalSize.setVisibility(View.VISIBLE);
                    tvAppCount.setText("Freeing Up 1/" + appList.size());
                    if (totalSize == 0) {
                        tvAppsTotalSize.setText("");
                    } else {
                        tvAppsTotalSize.setText(DeviceMemoryInfo.formatSize(totalSize, 1, ""));
                    }
                    // The counter texts are set before the first app's own start callback and fade
                    // in over 100 ms, so they do not appear abruptly.
                    ObjectAnimator.ofFloat(tvAppCount, View.ALPHA, 0, 1).setDuration(100).start();
                    ObjectAnimator.ofFloat(tvAppsTotalSize, View.ALPHA, 0, 1).setDuration(100).start();

                }
            }
        });
        return animatorSet;
    }

    private AnimatorSet createBladesAnimator(boolean revert) {
        AnimatorSet animatorSet = new AnimatorSet();
        float startAlpha = 0;
        float endAlpha = 1;

        // revert swaps the fade direction. false fades the blades layer in (0 to 1), and true
        // fades it out (1 to 0), in both cases over 1000 ms.
        if (revert) {
            startAlpha = 1;
            endAlpha = 0;
        }
        Animator bladesBackgroundAlpha = ObjectAnimator.ofFloat(bladeLayout, View.ALPHA, startAlpha, endAlpha);
        bladesBackgroundAlpha.setDuration(1000);

        // Visibility is set on start so the views are shown before the first alpha frame. In the
        // revert case they are already visible, so this has no effect.
        bladesBackgroundAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bladeLayout.setVisibility(View.VISIBLE);
                bladesView.setVisibility(View.VISIBLE);
                bladesBackground.setVisibility(View.VISIBLE);
                haloView.setVisibility(View.VISIBLE);

            }
        });
        if (!revert) {
            //Speed up
            AnimatorSet rotationAnim = new AnimatorSet();
            // The rotation set repeats forever and would never finish on its own, which would keep
            // rotationAnim and the outer set from ever ending.
            final Animator rotationAnimator = createRotationAnimator();
            final Animator animator = createAppsAnimator();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    imgApps.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending the infinite rotation when the last app animation finishes is what
                    // lets rotationAnim complete and the forward set reach onAnimationEnd.
                    rotationAnimator.end();
                }
            });
            rotationAnim.playTogether(rotationAnimator, animator);

            // The fade-in runs first, and only then do the spin and the app icons start together.
            animatorSet.playSequentially(bladesBackgroundAlpha, rotationAnim);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imgApps.setVisibility(View.GONE);
                    // Stored in the field so back() and onDetach() can still cancel the revert run.
                    RazorAnimationsFragment.this.animatorSet = createBladesAnimator(true);
                    RazorAnimationsFragment.this.animatorSet.start();
                }
            });
        } else {
            //revert
            animatorSet.play(bladesBackgroundAlpha);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The result screen receives the two strings returned by formatSizeParts for
                    // totalSize. It is shown only when the fade-out completes normally, because
                    // back() and onDetach() strip this listener before cancelling.
                    runWhenReady(() -> {
                        String[] size = DeviceMemoryInfo.formatSizeParts(totalSize, 1);
                        getFragmentManager().beginTransaction().replace(R.id.main_fragment, ResultFragment.newInstance(getString(R.string.boost),
                                size[0], size[1], false)).commit();
                    });
                }
            });
        }

        return animatorSet;
    }

    private Animator createRotationAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each cycle turns the blades 2400 degrees in 1000 ms, about 6.7 turns per second. RESTART
        // jumps back to 0 each time, which matches 2400 being a whole number of turns short of...
        // rather, it is not a whole multiple of 360, so each restart snaps the blades by 240
        // degrees.
        ObjectAnimator bladesRotateAnimator = ObjectAnimator.ofFloat(bladesView, View.ROTATION, 0f, 2400f);
        bladesRotateAnimator.setDuration(1000);
        bladesRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bladesRotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

        AnimatorSet halolAnim = new AnimatorSet();
        ObjectAnimator haloXScale = ObjectAnimator.ofFloat(haloView, View.SCALE_X, 1f, 1.2f);
        // With REVERSE, the halo grows from 1 to 1.2 over one second and shrinks back over the
        // next, pulsing for as long as the set runs.
        haloXScale.setRepeatCount(ObjectAnimator.INFINITE);
        haloXScale.setRepeatMode(ObjectAnimator.REVERSE);
        haloXScale.setDuration(1000);
        ObjectAnimator haloYScale = ObjectAnimator.ofFloat(haloView, View.SCALE_Y, 1f, 1.2f);
        haloYScale.setRepeatCount(ObjectAnimator.INFINITE);
        haloYScale.setRepeatMode(ObjectAnimator.REVERSE);
        haloYScale.setDuration(1000);
        halolAnim.playTogether(haloXScale, haloYScale);
        halolAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.playTogether(halolAnim, bladesRotateAnimator);
        // Ending the set leaves the halo scaled partway through a pulse. This listener hides the
        // halo and resets its scale to 1 so the next run starts from a clean state.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                haloView.setVisibility(View.INVISIBLE);
                haloView.setScaleX(1);
                haloView.setScaleY(1);
            }
        });
        return animatorSet;
    }
}
