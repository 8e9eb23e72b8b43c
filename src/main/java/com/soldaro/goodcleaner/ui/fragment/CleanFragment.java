/*
 * Scans installed packages for cache, lists those found, and clears the selected ones on request.
 * onViewCreated starts the scan. Each PackageEvent adds a pre-selected package to the CacheAdapter
 * and adds its cache size to the adapter's selectedSize. FinishEvent either swaps in
 * VortexAnimationsFragment when nothing was found or reveals the list and the clean button.
 * cleanCache picks a clean path by API level and by whether the locale language is "en", and asks
 * first for accessibility and, on one path, overlay permission. On Android M and later with
 * English, the work goes through CleanCacheService, which is bound in onCreateView and unbound in
 * onStop.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cleaner.com.accessibilitycorelib.interfaces.ServiceResultCallback;
import cleaner.com.accessibilitycorelib.model.Application;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.storage.CleanCacheService;
import com.soldaro.goodcleaner.device.storage.PackageInfo;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.ImportantPermission;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.helper.Utils;
import com.soldaro.goodcleaner.helper.events.FinishEvent;
import com.soldaro.goodcleaner.helper.events.PackageEvent;
import com.soldaro.goodcleaner.ui.adapters.CacheAdapter;
import com.soldaro.goodcleaner.ui.fragment.dialogs.PermissionDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanFragment extends BaseFragment {

    @BindView(R.id.tv_size)
    protected TextView tvSize;

    @BindView(R.id.tv_sign)
    protected TextView tvSign;

    @BindView(R.id.tv_processing)
    protected TextView tvProcessing;

    @BindView(R.id.tv_package)
    protected TextView tvPackage;

    @BindView(R.id.selected_size)
    protected TextView tvSelectedSize;

    @BindView(R.id.selected_layout)
    protected RelativeLayout selectedLayout;

    @BindView(R.id.progress)
    protected ProgressBar progress;

    @BindView(R.id.progress_layout)
    protected ConstraintLayout progressLayout;

    @BindView(R.id.clean_cache_button)
    protected TextView cleanCacheButton;

    @BindView(R.id.rv_cache_apps)
    protected RecyclerView rvCacheAppsToClean;

    private CacheAdapter cacheAdapter;

    private boolean scanFinished = false;
    /**
     * Counts PackageEvents toward the progress bar. incrementProgress caps it at 100.
     */
    private int progressCount = 0;
    /**
     * True when the locale language is "en". It is set in onCreateView and chooses between the
     * service-based clean and Utils.cleanCache on M and later.
     */
    private boolean englishLocale = false;

    /**
     * Set by either button of the overlay dialog, which lets the next cleanCache skip that dialog.
     * onStart clears it after logging whether the permission was granted.
     */
    private boolean overlayRequested;

    /**
     * Set when the dialog sends the user to accessibility settings. onStart logs the outcome and
     * clears it.
     */
    private boolean accessibilityRequested;

    /**
     * Adds one step per package up to 100. With 150 packages the bar stops at 100 after the 100th,
     * and FinishEvent later sets it to the bar's max.
     */
    private void incrementProgress() {
        if (progressCount < 100) {
            progressCount++;
            progress.setProgress(progressCount);
        }
    }

    @OnClick(R.id.rl_back)
    protected void back() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.clean_cache_button)
    protected void cleanCache() {
            // Accessibility is checked first on every path. Without it, only the dialog is shown
            // and nothing is cleaned.
            if (!ImportantPermission.ACCESSIBILITY.isGranted(getActivity())) {
                showPermissionDialog(ImportantPermission.ACCESSIBILITY);
                return;
            } else {
                // selectedSize sums the cache sizes of the selected packages. A value of 0 means
                // nothing is selected or nothing was found, so only a toast is shown.
                if (getTotalSize() == 0) {
                    Toast.makeText(getContext(), getString(R.string.clean_no_apps), Toast.LENGTH_SHORT).show();
                    return;
                }
                // packageInfos copies every adapter item, while applications and selectedPackages
                // get only those with selected set. For example, 5 items with 3 selected give 3
                // entries in each list.
                final ArrayList<PackageInfo> packageInfos = new ArrayList<>();
                packageInfos.addAll(cacheAdapter.getItems());
                final List<Application> applications = new ArrayList<>();
                final List<PackageInfo> selectedPackages = new ArrayList<>();
                for (PackageInfo packageInfo : packageInfos) {
                    Application application = new Application();
                    application.setPackageName(packageInfo.packageName);
                    application.setCacheSize(packageInfo.cacheSize);
                    if (packageInfo.selected) {
                        applications.add(application);
                        selectedPackages.add(packageInfo);
                    }
                }
                // There are three paths. On M and later in another language, Utils.cleanCache runs
                // and the animation gets the selected packages. On M and later in English, the
                // overlay check and the service are used. Below M, Utils.cleanCacheLegacy runs and
                // every scanned package, selected or not, goes to the animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!englishLocale) {
                        Utils.cleanCache(getContext());
                        PreferenceUtils.setLastCleanTime(getContext(), System.currentTimeMillis());
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_fragment, VortexAnimationsFragment.newInstance(selectedPackages, getTotalSize()))
                                .commit();

                    } else {
                        // This is the same first-run block as in onCreateView. When the stored
                        // cancel rate time is -1, it is set to 0 and the rate dialog is enabled,
                        // so the block runs once for that stored state.
                        if (PreferenceUtils.getCancelRateTime(getContext()) == -1) {
                            PreferenceUtils.setCancelRateTime(getContext(), 0);
                            PreferenceUtils.setShowRateDialog(getContext(), true);
                            Logger.logFacebookEvent("accessibility_overlay");
                        }
                        // The overlay dialog is shown only while overlayRequested is false. After
                        // either dialog button sets it, the next click moves on.
                        if (!overlayRequested && !ImportantPermission.OVERLAY.isGranted(getActivity())) {
                            showPermissionDialog(ImportantPermission.OVERLAY);
                            return;
                        } else {
                            boolean overlay = overlayRequested;
                            // The & evaluates both sides. Example: the user declined the overlay
                            // dialog, so overlayRequested is true and the permission is still off.
                            // The result screen is then shown at once with the selected size to
                            // one decimal, and cleanApplications is not called.
                            if (!ImportantPermission.OVERLAY.isGranted(getContext()) & overlay) {
                                String sizeParts[] = DeviceMemoryInfo.formatSizeParts(getTotalSize(), 1);
                                getFragmentManager().beginTransaction().replace(R.id.main_fragment,
                                        ResultFragment.newInstance(getString(R.string.clean), sizeParts[0], sizeParts[1])).commit();
                            } else {
                                // Only the selected packages go to the service, and cleanService
                                // is set only after onServiceConnected has run. The result screen
                                // comes only from onSuccess, with the size at zero decimals.
                                // onFailure leaves the screen unchanged.
                                cleanService.cleanApplications(applications, new ServiceResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        String sizeParts[] = DeviceMemoryInfo.formatSizeParts(getTotalSize(), 0);
                                        PreferenceUtils.setLastCleanTime(getContext(), System.currentTimeMillis());
                                        getFragmentManager().beginTransaction()
                                                .replace(R.id.main_fragment, ResultFragment.newInstance(getString(R.string.clean), sizeParts[0], sizeParts[1]))
                                                .commit();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }

                        }
                    }
                } else {
                    Utils.cleanCacheLegacy(getContext());
                    PreferenceUtils.setLastCleanTime(getContext(), System.currentTimeMillis());
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, VortexAnimationsFragment.newInstance(packageInfos, getTotalSize()))
                            .commit();
                }
        }
    }

    /**
     * Reads CacheAdapter.selectedSize, which addPackageToAdapter raises by each package's cache
     * size.
     */
    private long getTotalSize() {
        return cacheAdapter.selectedSize;
    }

    /**
     * One dialog serves both permissions. Its text shows the Android release and the size
     * currently in tvSize and tvSign. The negative button only marks overlay as requested and does
     * nothing for accessibility.
     */
    private void showPermissionDialog(ImportantPermission permission) {
        PermissionDialogFragment permissionDialog = new PermissionDialogFragment.Builder(getActivity())
                .setTitle(R.string.permission_dialog_title_boost)
                .setContent(getString(R.string.permission_dialog_content_boost, Build.VERSION.RELEASE,
                        tvSize.getText() + " " + tvSign.getText()))
                .setPositiveText(R.string.permission_dialog_enable_boost)
                .setDismissOnPositive(true)
                .setNegativeListener((view) -> {
                    switch (permission) {
                        case OVERLAY: {
                            overlayRequested = true;
                            break;
                        }
                    }
                }).setPositiveListener((view) -> {
                    switch (permission) {
                        case OVERLAY: {
                            // Opens the overlay settings screen for this app's package.
                            // overlayRequested lets onStart log the result when the user returns.
                            CleanFragment.this.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + CleanFragment.this.getActivity().getPackageName())));
                            overlayRequested = true;
                            break;
                        }
                        case ACCESSIBILITY: {
                            CleanFragment.this.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                            accessibilityRequested = true;
                            break;
                        }
                    }
        }).build();
        permissionDialog.show(getChildFragmentManager(), PermissionDialogFragment.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds only when a connection exists. Binding happens only in onCreateView, so after
        // onStop the service stays unbound until the view is created again.
        if (serviceBound && cleanService != null) {
            Log.e("MyTest", "Unbind Clean Cache Service");
            getContext().unbindService(serviceConnection);
            serviceBound = false;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach(). Both event handlers run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clean, container, false);
        ButterKnife.bind(this, view);
        // Sets englishLocale from the language code alone, so any English region counts.
        if ((Utils.getLocale(getContext()).getLanguage()).equals("en")) {
            englishLocale = true;
        }

        // First-run rate-dialog setup, repeated in cleanCache. It is skipped once the stored value
        // is no longer -1.
        if (PreferenceUtils.getCancelRateTime(getContext()) == -1) {
            PreferenceUtils.setCancelRateTime(getContext(), 0);
            PreferenceUtils.setShowRateDialog(getContext(), true);
            Logger.logFacebookEvent("accessibility_overlay");
        }
        // The service is started and bound only on M and later with an English locale, the only
        // path in cleanCache that uses cleanService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && englishLocale) {
            Context context = getContext();
            context.startService(new Intent(context, CleanCacheService.class));
            context.bindService(new Intent(context, CleanCacheService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return view;
    }

    /**
     * Written by serviceConnection and read in onStop, so unbindService runs only after a
     * connection was made.
     */
    boolean serviceBound;

    private CleanCacheService cleanService;

    /**
     * Its callbacks come on the main thread and hold the service reference that cleanCache uses.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceBound = true;
            cleanService = ((CleanCacheService.CleanCacheBinder) service).getService();
            Log.e("MyTest", "Service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            cleanService = null;
            serviceBound = false;
            Log.e("MyTest", "Service DIS-connected");
        }

    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts empty and fills from PackageEvents. The list and the button stay
        // hidden behind the progress layout until FinishEvent.
        cacheAdapter = new CacheAdapter(new ArrayList<>());
        setupRecyclerView(rvCacheAppsToClean, cacheAdapter);

        progressLayout.setVisibility(View.VISIBLE);
        rvCacheAppsToClean.setVisibility(View.GONE);
        cleanCacheButton.setVisibility(View.GONE);

        // The scan starts only after the adapter exists, because each PackageEvent writes into it.
        scanPackages();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each settings trip is logged once. The flags are cleared so the next onStart() does not log
        // again.
        if (accessibilityRequested) {
            if (ImportantPermission.ACCESSIBILITY.isGranted(getActivity())) {
                Logger.logFacebookEvent("PERMISSION_ACCESSIBILITY_GRANTED");
            } else {
                Logger.logFacebookEvent("PERMISSION_ACCESSIBILITY_NOT_GRANTED");
            }
            accessibilityRequested = false;
        }
        if (overlayRequested) {
            if (ImportantPermission.OVERLAY.isGranted(getActivity())) {
                Logger.logFacebookEvent("PERMISSION_OVERLAY_GRANTED");
            } else {
                Logger.logFacebookEvent("PERMISSION_OVERLAY_NOT_GRANTED");
            }
            overlayRequested = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        // isAdded() drops events that arrive while the fragment is not attached. An empty list
        // means no package passed the scan's cache-size filter, and that empty result goes
        // straight to the animation screen.
        if (isAdded()) {
            if (cacheAdapter.getItems().size() == 0) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, VortexAnimationsFragment
                                .newInstance(cacheAdapter.getItems(), getTotalSize()))
                        .commit();
            } else {
                scanFinished = true;
                progressLayout.setVisibility(View.GONE);
                rvCacheAppsToClean.setVisibility(View.VISIBLE);
                cleanCacheButton.setVisibility(View.VISIBLE);
                tvProcessing.setText("Cache Freeable");
                // Progress jumps to the max here because the package count may stop short of 100
                // steps.
                progress.setProgress(progress.getMax());
                setMemorySize(tvSize, tvSign, getTotalSize());
                tvPackage.setVisibility(View.GONE);
                tvSelectedSize
                        .setText(DeviceMemoryInfo.formatSize(getTotalSize(), 1, " "));
                selectedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PackageEvent event) {
        // The size is shown before this package is added, so the display reflects earlier
        // packages. FinishEvent shows the final total.
        if (isAdded()) {
            tvPackage.setText(event.packageInfo.packageName);
            incrementProgress();
            setMemorySize(tvSize, tvSign, getTotalSize());
            addPackageToAdapter(event.packageInfo, cacheAdapter);
        }
    }

    private void addPackageToAdapter(PackageInfo packageInfo, CacheAdapter adapter) {
        // Every scanned package starts selected, so the first total is the sum of all cache sizes.
        // For example, 2 MB and 3 MB give 5 MB.
        packageInfo.selected = true;
        adapter.selectedSize += packageInfo.cacheSize;
        adapter.addItem(packageInfo);
        rvCacheAppsToClean.scrollToPosition(0);
    }

    private void setupRecyclerView(RecyclerView recyclerView, CacheAdapter adapter) {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.showCacheSize = true;
        adapter.cleanMode = true;
        // After a row's selection changes, the total is reread from selectedSize and shown in
        // tvSelectedSize.
        adapter.setOnApplicationClickListener((info, selected, position) -> {
            tvSelectedSize
                    .setText(DeviceMemoryInfo.formatSize(getTotalSize(), 1, " "));
        });
        recyclerView.setAdapter(adapter);
    }

}
