/*
 * Lists the running apps with their memory sizes and boosts the ones left selected. onViewCreated
 * gathers the apps, sums their sizes into totalSize and fills a CacheAdapter after a one-second
 * delay on the main looper. When the locale language is "en", onCreateView starts and binds
 * BoosterService, and boost() hands the selected apps to it behind accessibility and overlay
 * permission dialogs. Otherwise boost() kills background processes and opens
 * RazorAnimationsFragment. The dialog sets the two requested flags, and onStart consumes them by
 * logging whether the permission was granted.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cleaner.com.accessibilitycorelib.interfaces.ServiceResultCallback;
import cleaner.com.accessibilitycorelib.model.Application;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.ram.BoosterService;
import com.soldaro.goodcleaner.device.storage.PackageInfo;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.ImportantPermission;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.helper.Utils;
import com.soldaro.goodcleaner.ui.adapters.CacheAdapter;
import com.soldaro.goodcleaner.ui.fragment.dialogs.PermissionDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpeedUpFragment2 extends BaseFragment {

    @BindView(R.id.progress_layout)
    protected ConstraintLayout progressLayout;
    @BindView(R.id.tv_size)
    protected TextView tvSize;
    @BindView(R.id.tv_sign)
    protected TextView tvSign;
    @BindView(R.id.rv_apps)
    protected RecyclerView rvApps;
    @BindView(R.id.tv_processing)
    protected TextView tvProcessing;
    @BindView(R.id.boost_button)
    protected TextView boostButton;
    @BindView(R.id.ram_info)
    protected TextView tvRam;

    /**
     * Main-looper handler created in onCreate. loadAdapter posts on it, so the list setup runs on
     * the UI thread whatever thread calls it.
     */
    private Handler handler;
    private CacheAdapter adapter;
    /**
     * Apps shown in the list; each item's selected flag decides what boost() sends.
     */
    private List<PackageInfo> packages;

    private List<PackageInfo> pendingPackages;
    /**
     * Positions toggled through the adapter listener: a position is added when the click reports
     * selected false and removed when it reports true.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Sum of the listed app sizes. It is shown in tvSize and tvSign and passed on to
     * RazorAnimationsFragment and ResultFragment.
     */
    private long totalSize = 0;

    /**
     * Set when the dialog opens accessibility settings. It lets the next boost tap past the
     * accessibility gate and is cleared in onStart.
     */
    private boolean accessibilityRequested;
    /**
     * Set by the overlay dialog on either button. In boost() it lets the overlay gate pass, and
     * while overlay is still not granted it routes to ResultFragment without boosting.
     */
    private boolean overlayRequested;

    /**
     * True only when the locale language is "en", as set in onCreateView. It chooses between the
     * BoosterService path and killing background processes.
     */
    private boolean useBooster = false;

    private BoosterService boosterService;
    /**
     * True from onServiceConnected until onServiceDisconnected or the unbind in onStop.
     */
    boolean bound;

    /**
     * bound and boosterService are set and cleared together, and onStop() relies on both before it
     * unbinds.
     */
    private final ServiceConnection boosterConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName className,
                                       final IBinder boosterService) {

            bound = true;
            // The cast holds only when the binder is a BoosterService.BoosterBinder, that is, for
            // a binding within the same process.
            SpeedUpFragment2.this.boosterService = ((BoosterService.BoosterBinder) boosterService).getService();
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // Called only when the service connection is lost, not when unbindService is called.
            SpeedUpFragment2.this.boosterService = null;
            bound = false;
        }
    };

    @OnClick(R.id.rl_back)
    protected void back() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        pendingPackages = new ArrayList<>();
    }

    @Override
    public void onStop() {
        super.onStop();


        // unbindService does not trigger onServiceDisconnected, so bound is cleared here by hand;
        // boosterService keeps its reference.
        if (bound && boosterService != null) {
            Log.e("MyTest", "Unbind Boost Service");
            getContext().unbindService(boosterConnection);
            bound = false;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows the boost permission dialog for one permission. Its text embeds the Android release
     * and the size currently shown in tvSize and tvSign.
     */
    private void showPermissionDialog(final ImportantPermission permission) {
        new PermissionDialogFragment.Builder(getActivity())
                .setTitle(R.string.permission_dialog_title_boost)
                .setContent(getString(R.string.permission_dialog_content_boost, Build.VERSION.RELEASE,
                        tvSize.getText() + " " + tvSign.getText()))
                .setPositiveText(R.string.permission_dialog_enable_boost)
                .setDismissOnPositive(true)
                .setNegativeListener(v -> {
                    // Declining records only the overlay case, so the next tap skips the overlay
                    // dialog. Declining accessibility leaves its flag off, so that dialog
                    // reappears on the next tap.
                    switch (permission) {
                        case OVERLAY:
                            overlayRequested = true;
                            break;
                    }
                    // Skip
                })
                .setPositiveListener(v -> {
                    switch (permission) {
                        case OVERLAY:
                            // Opens the overlay settings screen scoped to this app through a
                            // package: URI.
                            startActivity(new Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getActivity().getPackageName())));

                            overlayRequested = true;
                            break;
                        case ACCESSIBILITY:
                            startActivity(new Intent(
                                    Settings.ACTION_ACCESSIBILITY_SETTINGS));

                            accessibilityRequested = true;
                            break;
                    }
                    // Open system settings
                })
                .build()
                .show(getChildFragmentManager(), PermissionDialogFragment.class.getName());
    }


    @OnClick(R.id.boost_button)
    protected void boost() {

        // A tap made after the dialog sent the user to settings gets past this gate even if the
        // permission is still off. onStart() clears the flag again.
        if (!accessibilityRequested && !ImportantPermission.ACCESSIBILITY.isGranted(getActivity())) {
            showPermissionDialog(ImportantPermission.ACCESSIBILITY);
        } else {
            // -1 marks that the rate prompt was never set up. Changing it to 0 means this block
            // runs only once.
            if (PreferenceUtils.getCancelRateTime(getContext()) == -1L) {
                PreferenceUtils.setCancelRateTime(getContext(), 0L);
                PreferenceUtils.setShowRateDialog(getContext(), true);
                Logger.logFacebookEvent("accessibility_overlay");
            }

            // The selected packages, passed to RazorAnimationsFragment on the non-booster path.
            final List<PackageInfo> packageInfo = new ArrayList<>();
            for (final PackageInfo info : packages) {
                if (info.selected) {
                    packageInfo.add(info);
                }
            }

            // An Application is built for every package but kept only when the package is
            // selected; its size is the package's totalSize.
            final List<Application> applications = new ArrayList<>();
            for (final PackageInfo info : packages) {
                final Application application = new Application();
                application.setPackageName(info.packageName);
                application.setSize(info.totalSize);

                if (info.selected) {
                    applications.add(application);
                }
            }
            // Non-booster path: background processes are killed, then the razor animation opens
            // with the selected list and the unchanged totalSize.
            if (!useBooster) {
                Utils.killBackgroundProcesses(getContext());
                getFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, RazorAnimationsFragment.newInstance(packageInfo, totalSize))
                        .commit();

            } else {
                // Above Marshmallow the booster path also requires overlay permission.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (!overlayRequested && !ImportantPermission.OVERLAY.isGranted(getActivity())) {
                        showPermissionDialog(ImportantPermission.OVERLAY);
                    } else {
                        // Reached when overlay is granted or was requested. If it was requested
                        // but is still not granted, for example after the dialog was declined and
                        // boost was tapped again, ResultFragment opens with totalSize and no boost
                        // runs.
                        final boolean isRequested = overlayRequested;
                        if (!ImportantPermission.OVERLAY.isGranted(getContext()) & isRequested) {
                            final String[] stringSize = DeviceMemoryInfo.formatSizeParts(totalSize, 1);
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment,
                                            ResultFragment.newInstance(getString(R.string.boost), stringSize[0], stringSize[1])).commit();
                        } else {
                            // Depends on the binding made in onCreateView having connected, since
                            // boosterService is set only in onServiceConnected.
                            boosterService.boostApplications(applications, new ServiceResultCallback() {
                                @Override
                                public void onFinish() {
                                    // Stores the finish time, then shows totalSize split into two
                                    // parts by formatSizeParts.
                                    PreferenceUtils.setLastBoosterTime(getContext(), System.currentTimeMillis());
                                    final String[] stringSize = DeviceMemoryInfo.formatSizeParts(totalSize, 1);
                                    getFragmentManager().beginTransaction()
                                            .replace(R.id.main_fragment,
                                                    ResultFragment.newInstance(getString(R.string.boost),
                                                            stringSize[0], stringSize[1])).commit();
                                }

                                @Override
                                public void onStart() {
                                    // Hides the boost button once the service reports it has
                                    // begun, so it cannot be tapped again during the run.
                                    boostButton.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } else {
                    // On Marshmallow and below there is no overlay gate, and a tap with nothing
                    // selected does nothing.
                    if (applications.size() != 0) {
                        boosterService.boostApplications(applications, new ServiceResultCallback() {
                            @Override
                            public void onFinish() {
                                PreferenceUtils.setLastBoosterTime(getContext(), System.currentTimeMillis());
                                final String[] stringSize = DeviceMemoryInfo.formatSizeParts(totalSize, 1);
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment,
                                                ResultFragment.newInstance(getString(R.string.boost),
                                                        stringSize[0], stringSize[1])).commit();
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on return from settings, logs the outcome once and clears the flag so it applies
        // only to the trip just taken.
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

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_speed_up_rocket, container, false);
        ButterKnife.bind(this, view);

        // Booster mode depends only on the locale's language being "en".
        if (Utils.getLocale(getContext()).getLanguage().equals("en")) {
            useBooster = true;
        }

        if (useBooster) {
            final Context context = getContext();
            // The service is started before it is bound, so it keeps running after onStop() unbinds.
            context.startService(new Intent(context, BoosterService.class));
            context.bindService(new Intent(context, BoosterService.class), boosterConnection, Context.BIND_AUTO_CREATE);
        }

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress view stays visible until loadAdapter or the empty-process branch hides it.
        progressLayout.setVisibility(View.VISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        rvApps.setLayoutManager(layoutManager);

        // Above Lollipop the running apps come from Utils.getRunningApplications; otherwise they
        // come from a getRunningProcesses callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            packages = Utils.getPackagesInfo(getContext(), Utils.getRunningApplications(getContext()));
            for (final PackageInfo info : packages) {
                totalSize += info.totalSize;
            }
            // With no running apps the list is skipped and RazorAnimationsFragment opens straight
            // away.
            if ((packages.size() != 0)) {
                tvSize.setText(DeviceMemoryInfo.formatSizeParts(totalSize, 1)[0]);
                tvSign.setText(DeviceMemoryInfo.formatSizeParts(totalSize, 1)[1]);
                adapter = new CacheAdapter(packages);
                loadAdapter();
            } else {
                getFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, RazorAnimationsFragment.newInstance(packages, totalSize))
                        .commit();
            }
        } else {
            Utils.getRunningProcesses(
                    appsList -> {
                        final Context context = getContext();
                        final List<Application> applications = new ArrayList<>();

                        for (final Map.Entry<String, Integer> entry : appsList.entrySet()) {
                            Log.e("MAP", "pid= " + entry.getValue() + "   " + entry.getKey());
                            final Application application = new Application(
                                    entry.getValue(),
                                    entry.getKey());
                            final long appSize = Utils.getApplicationMemory(context, application.getPackageName());

                            application.setSize(appSize);
                            totalSize += appSize;
                            applications.add(application);
                        }

                        tvSize.setText(DeviceMemoryInfo.formatSizeParts(totalSize, 1)[0]);
                        tvSign.setText(DeviceMemoryInfo.formatSizeParts(totalSize, 1)[1]);

                        if (applications.size() != 0) {
                            packages = Utils.getPackagesInfo(getContext(), applications);
                            adapter = new CacheAdapter(packages);
                            // cleanMode is turned on only on this path.
                            adapter.cleanMode = true;
                            loadAdapter();
                        } else {
                            // No processes: the RAM line is filled in, then the fragment is
                            // replaced with RazorAnimationsFragment.
                            progressLayout.setVisibility(View.GONE);
                            tvProcessing.setText("Available");
                            final long availableStorage = getRamManager().getAvailableMemory();
                            final long totalStorage = getRamManager().getTotalMemory();
                            tvRam.setText(DeviceMemoryInfo.formatSize(availableStorage, 1, "") + "/" + DeviceMemoryInfo.formatSize(totalStorage, 1, ""));

                            Log.e("Running_APP", "Size = 0");
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.main_fragment, RazorAnimationsFragment.newInstance(packages, totalSize))
                                    .commit();
                        }
                    },
                    getContext());
        }
    }

    /**
     * After a 1000 ms delay on the main looper, attaches the click listener and adds every package
     * to the adapter. It then swaps the progress view for the list, the boost button and the
     * available/total RAM line.
     */
    private void loadAdapter() {
        handler.postDelayed(() -> {

            adapter.showCacheSize = false;
            adapter.setOnApplicationClickListener(
                    (packageInfo, selected, position) -> {
                        // Only on Marshmallow and below does a toggle change the shown size.
                        // Deselecting an app with cacheSize 1200 takes totalSize from 5000 to
                        // 3800, and reselecting it restores 5000; newer versions only track
                        // positions.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            if (!selected) {
                                totalSize = totalSize - packageInfo.cacheSize;
                                selectedPositions.add(position);
                            } else {
                                totalSize = totalSize + packageInfo.cacheSize;
                                selectedPositions.remove(position);
                            }
                            setMemorySize(tvSize, tvSign, totalSize);

                        } else {
                            if (!selected) {
                                selectedPositions.add(position);
                            } else {
                                selectedPositions.remove(position);
                            }
                        }
                    });
            rvApps.setAdapter(adapter);
            for (final PackageInfo info : packages) {
                adapter.addItem(info);
            }
            rvApps.scrollToPosition(0);
            rvApps.setVisibility(View.VISIBLE);
            boostButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            tvProcessing.setText("Available");
            final long availableStorage = getRamManager().getAvailableMemory();
            final long totalStorage = getRamManager().getTotalMemory();
            // Shows available RAM over total RAM, each formatted by formatSize.
            tvRam.setText(DeviceMemoryInfo.formatSize(availableStorage, 1, "") + "/" + DeviceMemoryInfo.formatSize(totalStorage, 1, ""));
        }, 1000);
    }
}
