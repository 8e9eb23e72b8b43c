/*
 * Shows a screen that asks for three system permissions (usage access, drawing over other apps and
 * accessibility), along with a RAM readout, an Android version label and an animated ad list. Each
 * onResume checks all three, hides the row of every permission now held and, once all three flags
 * are true, replaces itself with MainFragment2 through back(). The grant buttons only open the
 * matching system settings screens, and the result is picked up by the next onResume when the user
 * comes back. onViewCreated builds the RecyclerView and starts the native ad load. Both a loaded
 * ad and a failed load end in populateAds, which fills the adapter and slides the ad container up
 * from below the screen.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.NativeAd;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ads.AdManager;
import com.soldaro.goodcleaner.helper.AnimationFactory;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PlatformHelper;
import com.soldaro.goodcleaner.helper.Utils;
import com.soldaro.goodcleaner.ui.adapters.ResultInfoAdapter;
import com.soldaro.goodcleaner.web.model.AppInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class FragmentForPermissions extends BaseFragment {

    @BindView(R.id.rl_boost)
    protected RelativeLayout rlBoost;
    @BindView(R.id.version)
    TextView versionDetected;
    @BindView(R.id.rv_ad)
    protected RecyclerView rvAd;
    @BindView(R.id.ll_ads)
    protected RelativeLayout llAds;
    @BindView(R.id.tv_ram)
    protected TextView tvRam;
    @BindView(R.id.permissions1)
    RelativeLayout permissionLayout1;
    @BindView(R.id.permissions2)
    RelativeLayout permissionLayout2;
    @BindView(R.id.permissions3)
    RelativeLayout permissionLayout3;

    /**
     * Each flag is set to true by onResume when its check passes and is never set back to false,
     * so a permission seen once stays counted for the life of this instance.
     */
    private boolean permission1Granted, permission2Granted, permission3Granted;
    private ResultInfoAdapter resultAdapter;
    /**
     * Created in the constructor and only cleared, not disposed, in onPause and onDetach, because
     * CompositeDisposable.clear() leaves the container usable for later additions.
     */
    private CompositeDisposable disposables;

    public FragmentForPermissions() {
        disposables = new CompositeDisposable();
    }


    public static FragmentForPermissions newInstance(String bundleMessage) {

        Bundle args = new Bundle();
        // The key "str1" must match the one read in onCreate(Bundle).
        args.putString("str1", bundleMessage);
        FragmentForPermissions fragment = new FragmentForPermissions();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // If there are no arguments, or they lack "str1", summary is never set and popBackStack() is
        // called instead.
        if (args == null) {
            getFragmentManager().popBackStack();
        } else if (args.containsKey("str1")) {
            summary = args.getString("str1");
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Puts a fresh MainFragment2 into R.id.main_fragment in place of this fragment.
     * commitAllowingStateLoss lets this run from onResume without throwing even if the activity's
     * state has already been saved.
     */
    @OnClick(R.id.rl_back)
    protected void back() {
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, new MainFragment2())
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_permissions, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        long availMem = getRamManager().getAvailableMemory();
        long totalMem = getRamManager().getTotalMemory();

        // Shows the available and total memory as "available/total".
        tvRam.setText(DeviceMemoryInfo.formatSize(availMem, 1,"") + "/" + DeviceMemoryInfo.formatSize(totalMem, 1, ""));
        // Only API levels 23 to 27 set a label. Levels 24 and 25 both show " 7 Detected", levels
        // 26 and 27 both show " 8 Detected", and any other level leaves the text from the layout.
        switch (Build.VERSION.SDK_INT)
        {
            case Build.VERSION_CODES.M:
                versionDetected.setText(" 6 Detected");
                break;
            case Build.VERSION_CODES.N:
                versionDetected.setText(" 7 Detected");
                break;
            case Build.VERSION_CODES.N_MR1:
                versionDetected.setText(" 7 Detected");
                break;
            case Build.VERSION_CODES.O:
                versionDetected.setText(" 8 Detected");
                break;
            case Build.VERSION_CODES.O_MR1:
                versionDetected.setText(" 8 Detected");
                break;
        }

        // Must run after binding, because it uses rvAd and creates the resultAdapter that the ad
        // callbacks need.
        setupRecyclerView();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three checks run independently, and each hides only its own row. back() is reached
        // only when all three flags are true, for example on returning from the last settings
        // screen with the final permission granted.
        if (hasUsageAccessPermission())
        {
            permissionLayout1.setVisibility(View.GONE);
            permission1Granted = true;
        }
        if (hasOverlayPermission())
        {
            permissionLayout2.setVisibility(View.GONE);
            permission2Granted = true;
        }
        if (hasAccessibilityPermission())
        {
            permissionLayout3.setVisibility(View.GONE);
            permission3Granted = true;
        }

        if (permission1Granted && permission2Granted && permission3Granted)
        {
            back();
        }
    }

    @OnClick(R.id.grant_access1)
    void grantAccess1() {
        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen off the back stack once the user
        // leaves it. The grant itself is detected by the check in onResume when this fragment
        // comes back.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, 0x01);
    }

    @OnClick(R.id.grant_access2)
    void grantAccess2() {
        // The "package:" URI points the overlay settings at this app's own entry. getActivity()
        // must be non-null when the click arrives.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getActivity().getPackageName())));
    }

    @OnClick(R.id.grant_access3)
    void grantAccess3() {
        // No package URI is passed, so this opens the general accessibility settings list.
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }


    private void loadNativeAds() {

        // The callback given to loadFbNativeAd removes the adapter's type-1 items. On success the
        // ad goes to populateAds, and on error populateAds gets null, so the isAdmob entry is
        // shown either way. The subscription is added to disposables so that onPause or onDetach
        // can cancel it.
        disposables.add(AdManager.getInstance(getContext()).loadFbNativeAd(
                () -> resultAdapter.removeAdsOfType(1)
        ).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(facebookNativeAd -> populateAds(facebookNativeAd),
                        throwable -> populateAds(null)));
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvAd.setLayoutManager(layoutManager);
        rvAd.setHasFixedSize(false);
        resultAdapter = new ResultInfoAdapter();
        resultAdapter.setLargeSpacing(true);
        // Tapping an item opens its link with ACTION_VIEW. resolveActivity is checked first, so a
        // device with no handler shows a toast instead of throwing ActivityNotFoundException.
        resultAdapter.setListener(info -> {
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.link));
            if (appStoreIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(appStoreIntent);
            } else {
                Toast.makeText(getActivity(), "No Intent available to handle action", Toast.LENGTH_LONG).show();
            }
        });
        rvAd.setAdapter(resultAdapter);
        // Called last so resultAdapter is already set when any ad callback uses it.
        loadNativeAds();
    }

    private void showAds() {
        animateAdsIn();
    }

    private void populateAds(NativeAd facebookNativeAd) {
        // Everything below passes getContext() to the adapter and to the screen-height lookup, so a null
        // getContext() stops here.
        if (getContext() == null) return;

        // The list holds at most two entries: the native ad, only when one arrived and
        // isAdLoaded() is true, and then always one entry flagged isAdmob. With a null ad, the
        // list holds only the isAdmob entry.
        List<AppInfo> infos = new ArrayList<>();
        if (facebookNativeAd != null) {
            AppInfo info = new AppInfo();
            info.nativeAd = facebookNativeAd;
            if (facebookNativeAd.isAdLoaded()) {
                infos.add(info);
            }
        }

        AppInfo info = new AppInfo();
        info.isAdmob = true;
        infos.add(info);

        resultAdapter.setItems(infos);
        resultAdapter.notifyDataSetChanged();

        // The container first moves down by the full screen height, so the slide-in starts from
        // fully off screen.
        llAds.setTranslationY(PlatformHelper.getScreenHeight(getContext()));
        showAds();
    }

    private void animateAdsIn() {
        // Passes llAds, the screen height and 1200 to AnimationFactory.translateYBounce, then
        // waits 500 ms before starting.
        ObjectAnimator animator = AnimationFactory.translateYBounce(llAds, PlatformHelper.getScreenHeight(getContext()), 1200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setStartDelay(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {

                }
            }
        });

        animator.start();
    }

    private boolean hasAccessibilityPermission() {
        return Utils.isAccessibilityEnabled(getContext());
    }


    private boolean hasOverlayPermission() {
        // Below API 23 overlay drawing counts as held, and Settings.canDrawOverlays is only called
        // from 23 upward, where it exists.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getActivity());
    }

    private boolean hasUsageAccessPermission() {
        // Levels below 21 count as granted, because the usage stats app op is only checked from 21
        // upward.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || checkUsageStatsPermission(getActivity());
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkUsageStatsPermission(Context context) {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode for this app's uid and package instead of throwing.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            // MODE_DEFAULT falls back to the manifest permission check, granted when it returns
            // PackageManager.PERMISSION_GRANTED. Any mode other than DEFAULT or ALLOWED, and any
            // level below 21, gives false.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                isGranted = context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
            } else if (mode == AppOpsManager.MODE_ALLOWED) {
                isGranted = true;
            }
        }
        return isGranted;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here cancels a pending ad load when the fragment leaves the foreground.
        // onResume does not restart the load, because it only starts from onViewCreated.
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        disposables.clear();
    }
}
