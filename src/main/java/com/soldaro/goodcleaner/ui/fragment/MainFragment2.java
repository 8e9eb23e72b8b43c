/*
 * Fills the home screen's RAM and storage gauges on each start and turns taps into screens that
 * replace this fragment in main_fragment. One flag, actionPending, lets only the first tap
 * through. refreshStats clears it whenever the fragment starts again, and onMessageEvent clears it
 * once the usage-access dialog answers. On Android 8 and above, boost and clean need usage access
 * first, and within 20 minutes of their last run they show a done screen instead of running again.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.florent37.arclayout.ArcLayout;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.helper.Utils;
import com.soldaro.goodcleaner.helper.events.PermissionEvent;
import com.soldaro.goodcleaner.ui.adapters.AdMobNativeAdViewHolder;
import com.soldaro.goodcleaner.ui.activity.WhatsAppMainActivity;
import com.soldaro.goodcleaner.ui.fragment.dialogs.DialogPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: RAM and storage use, the buttons that open boost, cache clean, junk files, top apps
 * and the WhatsApp cleaner, the rating panel and the ad overlay. Boost and clean are guarded by
 * actionPending and, on Android 8 and above, by the usage-access check, as in MainFragment.
 */
public class MainFragment2 extends BaseFragment {

    protected TextView usedStoragePercent;
    protected TextView romPercents;
    protected ProgressBar romProgress;
    protected TextView ramPercents;
    protected ProgressBar ramProgress;
    protected ConstraintLayout cleanCache;
    protected View leftCircle;
    protected View rightCircle;
    protected View blackOverlay;
    protected LinearLayout adMain;
    protected RelativeLayout adMainContainer;
    protected RelativeLayout boxLayout;
    protected ArcLayout circle;
    protected ImageView boxView;
    protected ImageView parachuteView;
    protected ImageView closeAd;
    protected FrameLayout adMobView;
    protected View viewRate;
    protected View rateBlackOverlay;
    protected ImageView star1;
    protected ImageView star2;
    protected ImageView star3;
    protected ImageView star4;
    protected ImageView star5;

    // true while the ad overlay is open; MainActivity's back then closes it
    public boolean adOpen;

    // blocks further clicks until the screen is refreshed again
    private boolean actionPending;

    /**
     * Registers with EventBus for as long as the fragment is attached, so PermissionEvents from
     * the permission dialog reach onMessageEvent; onDetach undoes the registration in reverse
     * order.
     */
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
        View view = inflater.inflate(R.layout.fragment_main2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs on each start, including when Back pops a screen pushed by open, so the gauges are
     * fresh and the click lock is released.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshStats();
    }

    private void refreshStats() {
        // This ends the lock set by any tap handler once the user is back on this screen.
        actionPending = false;

        long totalRam = getRamManager().getTotalMemory();
        // 100f makes the division float, so used/total is not cut to 0 first: a total of 4000 with
        // 1000 available gives 100 × 3000 / 4000 = 75, and the int cast drops any fraction (74.9
        // becomes 74).
        int ramPercent = (int) (100f * (totalRam - getRamManager().getAvailableMemory()) / totalRam);
        ramPercents.setText(getString(R.string.ram_percents, ramPercent));
        ramProgress.setProgress(ramPercent);

        int romPercent = (int) DeviceMemoryInfo.getUsedStoragePercent(Environment.getExternalStorageDirectory());
        romPercents.setText(getString(R.string.rom_percents, romPercent));
        usedStoragePercent.setText(getString(R.string.used_storage_percents, romPercent));
        romProgress.setProgress(romPercent);

        // The panel and its dim overlay share one visibility, read from the stored show flag that
        // clickOnStars clears.
        int rate = PreferenceUtils.isShowRateDialog(getContext()) ? View.VISIBLE : View.GONE;
        viewRate.setVisibility(rate);
        rateBlackOverlay.setVisibility(rate);
    }

    void boost() {
        if (!actionPending) {
            // The flag is set before the permission check, so a refused check keeps later taps
            // blocked until onMessageEvent or the next onStart clears it.
            actionPending = true;

            if (checkUsagePermission()) {
                // Within 20 minutes of the last boost, on Android 8 and above, the "already" screen
                // opens instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && System.currentTimeMillis() - PreferenceUtils.getLastBoosterTime(getContext()) < 20 * 60 * 1000) {
                    // 20 × 60 × 1000 = 1,200,000 ms, so a boost 10 minutes ago (600,000 ms) lands
                    // here rather than in SpeedUpFragment2.
                    open(RocketFragment.newInstance(getString(R.string.boost), getString(R.string.already), getString(R.string.accelerated_)));
                } else {
                    open(new SpeedUpFragment2());
                }
            }
        }
    }

    void clean() {
        if (!actionPending) {
            actionPending = true;

            if (checkUsagePermission()) {
                // Same 20-minute rule as boost, using the last clean time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && System.currentTimeMillis() - PreferenceUtils.getLastCleanTime(getContext()) < 20 * 60 * 1000) {
                    open(ResultFragment.newInstance(getString(R.string.clean), getString(R.string.already), getString(R.string.accelerated_)));
                } else {
                    open(new CleanFragment());
                }
            }
        }
    }

    void junkCache() {
        if (!actionPending) {
            // A walk over external storage: no usage-access check.
            actionPending = true;
            open(new JunkFragment());
        }
    }

    void topApps() {
        if (!actionPending) {
            // This action needs no usage-access check.
            actionPending = true;
            open(new TopAppsFragment());
        }
    }

    /**
     * Starts a separate activity instead of a fragment, and neither checks nor sets actionPending.
     */
    void openWhatsAppActivity() {
        startActivity(new Intent(getActivity(), WhatsAppMainActivity.class));
    }

    /**
     * Replace takes this fragment out of main_fragment, and addToBackStack lets Back bring it
     * back, which runs onStart and refreshStats again.
     */
    private void open(BaseFragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Always true below Android 8. On 8 and above without usage access, it adds DialogPermission
     * over main_fragment and returns false. The dialog's answer arrives as a PermissionEvent.
     */
    private boolean checkUsagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Utils.hasUsageStatsPermission(getActivity())) {
            // add, not replace, keeps the home screen under the dialog. commitAllowingStateLoss
            // lets the commit go through even after the activity has saved its state.
            getFragmentManager().beginTransaction().add(R.id.main_fragment, new DialogPermission()).commitAllowingStateLoss();
            return false;
        }
        return true;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it may touch views and show a Toast.
     * Either answer unlocks the buttons, but nothing here resumes the boost or clean that was
     * tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PermissionEvent permissionEvent) {
        actionPending = false;

        if (permissionEvent.granted) {
            // FLAG_ACTIVITY_NO_HISTORY keeps the settings page off the back stack once the user
            // leaves it.
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
        } else {
            Toast.makeText(getContext(), getString(R.string.sorry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any star hides the panel by clearing the show flag that refreshStats reads. Only star4 and
     * star5, compared by reference, lead on to the store.
     */
    void clickOnStars(ImageView star) {
        PreferenceUtils.setShowRateDialog(getContext(), false);
        viewRate.setVisibility(View.GONE);
        rateBlackOverlay.setVisibility(View.GONE);

        // Four or five stars open the app's store page.
        if (star == star4 || star == star5) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
            // If no app takes market: links, the same page opens as an https web address instead.
            if (intent.resolveActivity(getContext().getPackageManager()) == null)
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Unlike a star, closing leaves the show flag as it is and stores only the close time.
     */
    void closeRateDialog() {
        viewRate.setVisibility(View.GONE);
        rateBlackOverlay.setVisibility(View.GONE);
        PreferenceUtils.setCancelRateTime(getContext(), System.currentTimeMillis());
    }

    void showAd() {
        // The overlay's card asks AdMob for a native ad, as the result screen's ad row does.
        adMobView.removeAllViews();
        // Clearing adMobView first keeps one ad after repeated opens. Inflate with attachToRoot
        // true adds the layout to adMobView and returns adMobView itself, which the holder is
        // built on.
        new AdMobNativeAdViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_admob_ad, adMobView, true));
        blackOverlay.setVisibility(View.VISIBLE);
        adMainContainer.setVisibility(View.VISIBLE);
        adOpen = true;
    }

    public void closeAd() {
        adMainContainer.setVisibility(View.GONE);
        blackOverlay.setVisibility(View.GONE);
        adOpen = false;
    }
}
