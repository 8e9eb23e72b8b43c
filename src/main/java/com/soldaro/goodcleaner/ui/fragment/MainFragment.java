/*
 * Runs the home screen, which shows a stored progress percent on an arc gauge and the device's RAM
 * use. Each of its buttons leads to a boost, clean, speed-up, top apps or tasks screen. Every
 * button sets actionPending, so further taps are ignored until refreshStats in onStart or a
 * PermissionEvent clears it. On Android O and newer, the actions that need usage access first
 * check AppOps. When access is missing they add DialogPermission, and its answer returns as a
 * PermissionEvent that either opens the usage access settings or shows a toast. Boost, clean and
 * tasks each choose between a work screen and a result screen, based on the time stored since the
 * last boost or clean.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.AnimationFactory;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.helper.events.PermissionEvent;
import com.soldaro.goodcleaner.ui.fragment.dialogs.DialogPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {

    @BindView(R.id.rl_for_scale)
    protected RelativeLayout rlForScale;
    @BindView(R.id.tv_percents)
    protected TextView tvPercents;
    @BindView(R.id.arc_main)
    protected ArcProgress arcProgress;
    @BindView(R.id.img_triangle)
    protected ImageView imgTriangle;
    @BindView(R.id.img_circle_rocket)
    protected ImageView imgCircleRocket;
    @BindView(R.id.img_rocket_main)
    protected ImageView imRocketMain;
    @BindView(R.id.tv_ram)
    protected TextView tvRam;

    /**
     * Loaded from preferences in refreshStats; speedUp animates when it is below 80 and shows a
     * result screen otherwise.
     */
    private int progressPercent;
    // blocks further clicks until the screen is refreshed again
    private boolean actionPending;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again when this fragment returns from the back stack, so the pending flag
        // and the stats are reset each time the screen comes back.
        refreshStats();
    }

    @OnClick(R.id.ll_boost)
    protected void boost() {
        // If the permission check fails, the flag stays set until the PermissionEvent handler
        // clears it.
        if (!actionPending) {
            actionPending = true;



            if (checkUsagePermission()) {

                // 20 * 60 * 1000 is 1,200,000 ms. On O and newer, a boost 5 minutes ago (300,000
                // ms) leads to the "already" rocket screen. Older versions always open
                // SpeedUpFragment2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && System.currentTimeMillis() - PreferenceUtils.getLastBoostTime(getContext()) < 20 * 60 * 1000) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, RocketFragment.newInstance(getString(R.string.boost), getString(R.string.already), getString(R.string.accelerated_)))
                            .addToBackStack(null)
                            .commit();
                } else {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, new SpeedUpFragment2())
                            .addToBackStack(null)
                            .commit();
                }
            }
        }
    }

    @OnClick(R.id.ll_clean)
    protected void clean() {
        if (!actionPending) {
            actionPending = true;

            if (checkUsagePermission()) {

                // Same 20-minute rule as boost, but measured from the last clean time, and it
                // leads to a result screen instead of the rocket screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && System.currentTimeMillis() - PreferenceUtils.getLastCleanTime(getContext()) < 20 * 60 * 1000) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, ResultFragment.newInstance(getString(R.string.clean), getString(R.string.already), getString(R.string.accelerated_)))
                            .addToBackStack(null)
                            .commit();
                } else {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, new CleanFragment())
                            .addToBackStack(null)
                            .commit();
                }
            }
        }
    }

    @OnClick(R.id.btn_speed_up)
    protected void speedUp() {
        if (!actionPending) {
            actionPending = true;

            if (checkUsagePermission()) {

                // At 65 the gauge animates from 65 to 0 and then from 0 to 100, each over 1000 ms,
                // before SpeedUpFragment opens. At 80 or more the result screen opens directly.
                if (progressPercent < 80) {
                    AnimationFactory.animateProgress(arcProgress, tvPercents, imgTriangle, 1000, progressPercent, 0)
                            .addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Each step checks isAdded() again, since it runs only after an
                                    // animation ends.
                                    if (!isAdded()) return;
                                    AnimationFactory.animateProgress(arcProgress, tvPercents, imgTriangle, 1000, 0, 100)
                                            .addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    runWhenReady(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!isAdded()) return;
                                                            getFragmentManager().beginTransaction()
                                                                    .replace(R.id.main_fragment, new SpeedUpFragment())
                                                                    .addToBackStack(null)
                                                                    .commit();
                                                        }
                                                    });

                                                }
                                            });
                                }
                            });
                } else {
                    runWhenReady(new Runnable() {
                        @Override
                        public void run() {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment, ResultFragment.newInstance(getString(R.string.speed_up), getString(R.string.accelerated), getString(R.string.already_cleaned)))
                                    .addToBackStack(null)
                                    .commit();
                        }
                    });

                }
            }
        }
    }

    /**
     * Top apps skips the usage permission check entirely.
     */
    @OnClick(R.id.ll_top_apps)
    protected void topApps() {
        if (!actionPending) {
            actionPending = true;

            getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, new TopAppsFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @OnClick(R.id.ll_tasks)
    protected void tasks() {
        if (!actionPending) {
            actionPending = true;

            if (checkUsagePermission()) {
                // Unlike boost and clean, this rule applies on every Android version and uses a
                // strict greater-than. A boost 30 minutes ago opens TaskFragment, while one
                // exactly 20 minutes ago still shows the result screen.
                if (System.currentTimeMillis() - PreferenceUtils.getLastBoostTime(getContext()) > 20 * 60 * 1000) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, new TaskFragment())
                            .addToBackStack(null)
                            .commit();
                } else {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, ResultFragment.newInstance(getString(R.string.tasks), getString(R.string.accelerated), getString(R.string.already_accelerated)))
                            .addToBackStack(null)
                            .commit();
                }
            }
        }
    }

    @OnTouch(R.id.btn_speed_up)
    protected boolean touchSpeedUp(View v, MotionEvent event) {
        return animateTouch(v, event);
    }

    private void refreshStats() {
        // Re-enables the buttons each time the screen is refreshed.
        actionPending = false;
        progressPercent = PreferenceUtils.getPtsProgress(getContext());
        tvPercents.setText(String.valueOf(progressPercent));
        arcProgress.setProgress(progressPercent);
        // Maps 0–100 onto a 270° sweep starting at 225°. At 0 it gives 225, at 50 it gives 360 and
        // at 100 it gives 495.
        imgTriangle.setRotation(225f + (float) (progressPercent * 2.7));
        // Returns the rocket to its resting offset before the spinner starts again.
        imRocketMain.setTranslationY(0f);
        AnimationFactory.startSpinner(imgCircleRocket, imRocketMain, 1500, 750);

        long availRam = getRamManager().getAvailableMemory();
        long totalRam = getRamManager().getTotalMemory();

        // Used RAM is total minus available, shown as used/total with no space before the unit.
        tvRam.setText(DeviceMemoryInfo.formatSize(totalRam - availRam, 1, "") + "/" + DeviceMemoryInfo.formatSize(totalRam, 1, ""));
    }

    /**
     * Below O it returns true without any check. On O and newer, a missing permission adds
     * DialogPermission on top of this fragment and returns false.
     */
    private boolean checkUsagePermission() {

        boolean isPermissionOn = true;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!hasUsageStatsPermission(getActivity())) {
                Log.e("MyTest", "Hasn't PermissionEvent");
                // commitAllowingStateLoss lets the dialog be added even after state has been
                // saved, at the cost of losing it if that state is restored.
                getFragmentManager().beginTransaction().add(R.id.main_fragment, new DialogPermission()).commitAllowingStateLoss();
                isPermissionOn = false;
            } else {
                Log.e("MyTest", "Has PermissionEvent, all ok");
            }
        } else {
            Log.e("MyTest", "Not Android 8, all ok");
        }

        return isPermissionOn;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the settings launch in the PermissionEvent handler. The outcome
        // is only logged, and access is checked again on the next tap.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Log.e("RESULT", "Ok");

        } else {
            Log.e("RESULT", "False");

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasUsageStatsPermission(Context context) {
        // Returns false below Lollipop, though checkUsagePermission calls this only on O and
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager)
                    context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            boolean granted;
            // MODE_DEFAULT leaves the decision to the manifest permission; any other mode counts
            // as granted only when it is MODE_ALLOWED.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                granted = (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                        == PackageManager.PERMISSION_GRANTED);
            } else {
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            }
            Log.e("Grant", String.valueOf(granted));

            return granted;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PermissionEvent permissionEvent) {
        // Clears the flag so the buttons work again after the dialog is answered either way.
        actionPending = false;

        if (permissionEvent.granted) {
            // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the history once the user
            // leaves it.
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
        } else {
            Toast.makeText(getContext(), getString(R.string.sorry), Toast.LENGTH_SHORT).show();
        }

    }
}
