/*
 * Shows the result screen after a boost or clean run. newInstance packs summary, subtitle, caption
 * and a permission flag into the arguments, onCreate reads them back, and onViewCreated picks the
 * panel to show from the summary text. The overlay permission card and the chosen panel share one
 * slot: updateLayoutMargins shows either the card or activeContainer and moves the ad list to
 * match. Pressing the grant button opens the overlay settings and sets awaitingOverlayResult, so
 * onResume rebuilds the view and onViewCreated runs again with the new permission state. Ads load
 * in the background and slide in from below once they arrive.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.soldaro.goodcleaner.helper.ImportantPermission;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.PlatformHelper;
import com.soldaro.goodcleaner.ui.adapters.ResultInfoAdapter;
import com.soldaro.goodcleaner.web.model.AppInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends BaseFragment {
    /**
     * Holds the ad-loading subscription so onPause can drop it with clear(), which leaves the
     * container usable for the next loadAds().
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Lists the ad rows; a new one is made in setupContent() on each onViewCreated.
     */
    private ResultInfoAdapter adapter;
    @BindView(R.id.rl_boost)
    protected RelativeLayout rlBoost;
    @BindView(R.id.tv_name)
    protected TextView tvName;
    @BindView(R.id.tv_string_3)
    protected TextView tv_string_3;
    @BindView(R.id.tv_string_4)
    protected TextView tv_string_4;
    @BindView(R.id.rv_ad)
    protected RecyclerView rvAd;
    @BindView(R.id.ll_ads)
    protected RelativeLayout llAds;
    @BindView(R.id.img_rocket)
    protected ImageView imgRocket;
    @BindView(R.id.ll_text)
    protected LinearLayout llText;
    @BindView(R.id.tv_size)
    protected TextView tvSize;
    @BindView(R.id.tv_sign)
    protected TextView tvSign;
    @BindView(R.id.tv_ram)
    protected TextView tvRam;
    @BindView(R.id.tv_sign_cache)
    protected TextView tvSignCache;
    @BindView(R.id.tv_size_cache)
    protected TextView tvSizeCache;
    @BindView(R.id.rl_clean)
    protected RelativeLayout rlClean;
    @BindView(R.id.container_permission)
    protected ViewGroup permissionContainer;
    @BindView(R.id.txt_permission_title)
    protected TextView permissionTitleTV;
    @BindView(R.id.txt_permission_desc)
    protected TextView permissionDescTV;
    @BindView(R.id.btn_permission_grant)
    protected Button permissionGrantButton;
    @BindView(R.id.img_permission_icon)
    protected ImageView permissionIconIV;

    /**
     * The panel the permission card stands in for: llText by default, or rlBoost or rlClean as set
     * by the show...Permission methods. Both updateLayoutMargins and onPermissionGrantClicked read
     * it.
     */
    protected ViewGroup activeContainer;

    /**
     * Read from the arguments with a default of true. When false, the card shows only after the
     * permission is granted and the grant button has been pressed.
     */
    private boolean askPermission;
    /**
     * Set on the first button press and never reset. With the permission granted, it switches the
     * card to its granted text, whose button opens the next screen.
     */
    private boolean grantClicked;
    /**
     * True from opening the overlay settings until the next onViewCreated, which logs the outcome
     * and clears it.
     */
    private boolean awaitingOverlayResult;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // With no arguments, or no "str1" key, the text fields stay unset and popBackStack() runs
        // instead.
        Bundle args = getArguments();

        if (args == null)
            getFragmentManager().popBackStack();
        else if (args.containsKey("str1")) {
            summary = args.getString("str1");
            subtitle = args.getString("str3");
            caption = args.getString("str4");
            askPermission = args.getBoolean("ask_permission", true);
        } else
            getFragmentManager().popBackStack();
    }

    @OnClick(R.id.rl_back)
    protected void back(){
        getFragmentManager().popBackStack();
    }

    public static ResultFragment newInstance(String summary, String subtitle, String caption) {
        return newInstance(summary, subtitle, caption, true);
    }

    /**
     * Builds the fragment whose arguments onCreate reads; the three-argument form passes true for
     * askPermission.
     */
    public static ResultFragment newInstance(String summary, String subtitle, String caption, boolean askPermission) {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate(Bundle). The subtitle travels under "str3", and
        // no "str2" key is used.
        bundle.putString("str1", summary);
        bundle.putString("str3", subtitle);
        bundle.putString("str4", caption);
        bundle.putBoolean("ask_permission", askPermission);

        ResultFragment myFragment = new ResultFragment();
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A summary with no panel of its own keeps the text panel.
        activeContainer = llText;
        // Needs a non-null summary, set in onCreate from the "str1" argument, and it must equal
        // the localized boost string exactly.
        if(summary.equals(getString(R.string.boost))){
            llText.setVisibility(View.GONE);
            rlClean.setVisibility(View.GONE);
            rlBoost.setVisibility(View.VISIBLE);
            imgRocket.setVisibility(View.GONE);
            tvSize.setText(subtitle);
            tvSign.setText(caption);
            long free = getRamManager().getAvailableMemory();
            long total = getRamManager().getTotalMemory();
            tvRam.setText(DeviceMemoryInfo.formatSize(free, 1, "") + "/" + DeviceMemoryInfo.formatSize(total, 1, ""));
            showBoostPermission();
        }
        // The single | evaluates both equals calls, but the result is the same as ||.
        // updateLayoutMargins needs activeContainer: the boost and clean branches set their own panel.
        if(summary.equals(getString(R.string.clean))|summary.equals("Junk Files")){
            llText.setVisibility(View.GONE);
            rlClean.setVisibility(View.VISIBLE);
            rlBoost.setVisibility(View.GONE);
            imgRocket.setVisibility(View.GONE);
            tvSizeCache.setText(subtitle);
            tvSignCache.setText(caption);
            showCachePermission();
        }

        // Runs only on the view rebuilt by onResume after the settings screen. Clearing the flag
        // stops the next onResume from rebuilding again.
        if(awaitingOverlayResult){
            if(ImportantPermission.OVERLAY.isGranted(getActivity())){
                Logger.logFacebookEvent("PERMISSION_OVERLAY_GRANTED");
            }else{
                Logger.logFacebookEvent("PERMISSION_OVERLAY_NOT_GRANTED");
            }

            awaitingOverlayResult = false;
        }

        updateLayoutMargins();

        setupContent();

        // Must come after setupContent(), which creates the adapter that the ad callbacks fill.
        loadAds();
    }

    private void showCachePermission() {
        activeContainer = rlClean;
        // Without an earlier press the request text is set. updateLayoutMargins still hides the
        // card when the permission is already granted.
        if (grantClicked && ImportantPermission.OVERLAY.isGranted(getActivity())) {

            permissionTitleTV.setText(R.string.result_permission_title_cache_granted);
            permissionDescTV.setText(R.string.result_permission_desc_cache_granted);
            permissionGrantButton.setText(R.string.result_permission_grant_cache_granted);

        } else {
            permissionTitleTV.setText(R.string.result_permission_title_cache);
            // The description gets subtitle and caption, joined by a space, as the string's format
            // argument.
            permissionDescTV.setText(getString(R.string.result_permission_desc_cache, subtitle + " " + caption));
            permissionGrantButton.setText(R.string.result_permission_grant_cache);
        }

        permissionIconIV.setImageResource(R.mipmap.ic_launcher);
    }

    private void showBoostPermission() {
        activeContainer = rlBoost;

        // Same rule as showCachePermission, with the boost texts and no amount in the description.
        if (grantClicked && ImportantPermission.OVERLAY.isGranted(getActivity())) {

            permissionTitleTV.setText(R.string.result_permission_title_boost_granted);
            permissionDescTV.setText(R.string.result_permission_desc_boost_granted);
            permissionGrantButton.setText(R.string.result_permission_grant_boost_granted);

        } else {
            permissionTitleTV.setText(R.string.result_permission_title_boost);
            permissionDescTV.setText(R.string.result_permission_desc_boost);
            permissionGrantButton.setText(R.string.result_permission_grant_boost);
        }

        permissionIconIV.setImageResource(R.mipmap.ic_launcher);
    }

    private void updateLayoutMargins() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvAd.getLayoutParams();

        // && binds tighter than ||, so the card shows when asking is on and the permission is
        // missing, or when it is granted after a press. For example, with askPermission true, the
        // permission granted and no press yet, both parts are false and the panel shows instead.
        if (askPermission && !ImportantPermission.OVERLAY.isGranted(getActivity())
                || (ImportantPermission.OVERLAY.isGranted(getActivity()) && grantClicked)) {
            permissionContainer.setVisibility(View.VISIBLE);
            activeContainer.setVisibility(View.GONE);

            // The ad list sits 130dp down under the card and 84dp down under the panel, converted
            // to pixels for this screen.
            params.topMargin = (int) PlatformHelper.dpToPx(130, getActivity());

        } else {
            permissionContainer.setVisibility(View.GONE);
            activeContainer.setVisibility(View.VISIBLE);

            params.topMargin = (int) PlatformHelper.dpToPx(84, getActivity());
        }

        rvAd.setLayoutParams(params);
    }

    @OnClick(R.id.btn_permission_grant)
    protected void onPermissionGrantClicked() {
        // A press after the grant with the permission held moves on: to SpeedUpFragment2 from the
        // boost panel, or to CleanFragment from the clean panel. With llText active, nothing is
        // replaced.
        if (grantClicked && ImportantPermission.OVERLAY.isGranted(getActivity())) {
            if(activeContainer == rlBoost) {
                getFragmentManager().beginTransaction().replace(R.id.main_fragment, new SpeedUpFragment2()).commit();
            }
            if(activeContainer == rlClean) {
                getFragmentManager().beginTransaction().replace(R.id.main_fragment, new CleanFragment()).commit();

            }

        } else {
            // Opens the system overlay permission screen for this package; onResume rebuilds the
            // view on return.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName())));
            awaitingOverlayResult = true;
        }

        // Set after the check, so the first press always takes the settings path.
        grantClicked = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadAds() {
        // The no-fill callback removes rows of type 1 from the adapter. A failed load still calls
        // showAds(null), so the isAdmob row appears without the native one.
        disposables.add(AdManager.getInstance(getContext())
                .loadFbNativeAd(() -> adapter.removeAdsOfType(1))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAds, ex -> showAds(null)));
    }

    private void showAds(NativeAd nativeAd) {
        // When isIdle() is false, the list is left as it was and no animation starts.
        if (!isIdle()) {

            return;
        }

        List<AppInfo> adItems = new ArrayList<>();

        if (nativeAd != null) {
            AppInfo ad = new AppInfo();
            ad.nativeAd = nativeAd;

            // A native ad that reports not loaded is dropped. The isAdmob row is always added, so
            // the list holds one or two items.
            if (nativeAd.isAdLoaded())
                adItems.add(ad);
        }

        AppInfo admobAd = new AppInfo();
        admobAd.isAdmob = true;
        adItems.add(admobAd);

        adapter.setItems(adItems);
        adapter.notifyDataSetChanged();

        // Puts the ad block one screen height below its place so animateAdsIn can bring it up.
        llAds.setTranslationY(PlatformHelper.getScreenHeight(getContext()));
        animateAdsIn();

    }

    private void setupContent() {

        tvName.setText(summary);
        tv_string_3.setText(subtitle);
        tv_string_4.setText(caption);

        // Recycler view for the ad items
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvAd.setLayoutManager(llm);
        rvAd.setHasFixedSize(false);

        adapter = new ResultInfoAdapter();
        // A tapped item opens its link in any app that handles ACTION_VIEW. With no such app, a
        // toast is shown instead of letting startActivity throw.
        adapter.setListener(item -> {
            // Open the link
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);

            } else {
                Toast.makeText(getActivity(), "No Intent available to handle action", Toast.LENGTH_LONG).show();
            }
        });

        rvAd.setAdapter(adapter);

        // Both panels bounce from half size to full over 900 ms, whichever of them is visible.
        AnimationFactory.scaleBounce(llText, 0.5f, 1f)
                .setDuration(900)
                .start();
        AnimationFactory.scaleBounce(rlBoost, 0.5f, 1f)
                .setDuration(900)
                .start();
    }

    private void animateAdsIn() {
        // The ad block animation starts 500 ms after start() because of the delay below. The
        // rocket image rises from one screen height to its place over 1200 ms with no delay.
        ObjectAnimator animator = AnimationFactory.translateYBounce(llAds, PlatformHelper.getScreenHeight(getContext()), 1200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {

                }
            }
        });
        animator.setStartDelay(500);
        animator.start();

        imgRocket.setTranslationY(PlatformHelper.getScreenHeight(getContext()));
        imgRocket.animate()
                .translationY(0)
                .setDuration(1200)
                .start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the overlay settings: the view is made again, so onViewCreated logs the
        // outcome and shows the card for it.
        if (awaitingOverlayResult) {
            // Detaching and reattaching recreates the view on the same instance, so grantClicked
            // and awaitingOverlayResult carry over into the new onViewCreated.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disposes the pending ad load; loadAds runs again only on the next onViewCreated.
        disposables.clear();
    }
}
