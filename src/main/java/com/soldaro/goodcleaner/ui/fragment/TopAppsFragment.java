/*
 * Shows a list of apps fetched from a web service and opens an app's link when its row is tapped.
 * onViewCreated sets up the adapter. If the network is available, loadTopApps() sends the request
 * with a date string. A non-empty reply fills the adapter and then calls loadAds(), which puts a
 * loaded native ad in the first row. Any failure or empty result ends with the spinner hidden and
 * the no-apps text shown, and onPause() clears the ad subscriptions held in disposables.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.NativeAd;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ads.AdManager;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.PlatformHelper;
import com.soldaro.goodcleaner.ui.adapters.TopAppsAdapter;
import com.soldaro.goodcleaner.web.DroolRestService;
import com.soldaro.goodcleaner.web.model.AppInfo;
import com.soldaro.goodcleaner.web.model.AppListInfoResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopAppsFragment extends BaseFragment {

    public static final String TAG = TopAppsFragment.class.getName();

    @BindView(R.id.list_apps)
    protected RecyclerView appsRecyclerView;
    @BindView(R.id.progress)
    protected ProgressBar progressBar;
    @BindView(R.id.txt_no_apps)
    protected TextView noAppsTextView;

    /**
     * clear() in onPause() disposes the current subscriptions but leaves this container usable for
     * later adds.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private TopAppsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_apps, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.rl_back)
    protected void back() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        appsRecyclerView.setHasFixedSize(false);
        adapter = new TopAppsAdapter();
        // Each tap builds a VIEW intent from info.link. resolveActivity returns null when no
        // installed app can handle it; a toast is then shown instead of letting startActivity
        // throw.
        adapter.setOnAppClickListener(info -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.link));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "No Intent available to handle action", Toast.LENGTH_LONG).show();
            }
        });
        appsRecyclerView.setAdapter(adapter);
        // Without a network the request is never sent, and the empty state is shown at once.
        if (PlatformHelper.isNetworkAvailable(getActivity())) {
            loadTopApps();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            noAppsTextView.setVisibility(View.VISIBLE);
        }
    }

    private void loadAds() {
        // Ads are requested only after a non-empty list has arrived. The subscription is added to
        // disposables so that onPause() can cancel it.
        disposables.add(
                AdManager.getInstance(getContext()).loadFbNativeAd(() -> adapter.removeFirstApp())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(nativeAd -> showAd(nativeAd), Throwable::printStackTrace)
        );
    }

    private void showAd(NativeAd nativeAd) {
        // An ad that is null or not loaded is ignored, and the list stays as it is.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            AppInfo appInfo = new AppInfo();
            appInfo.nativeAd = nativeAd;
            adapter.addApp(appInfo);
            // notifyItemInserted(0) animates the new row at the top, and scrolling to position 0
            // brings it into view.
            adapter.notifyItemInserted(0);
            appsRecyclerView.scrollToPosition(0);
        }
    }

    private void loadTopApps() {
        progressBar.setVisibility(View.VISIBLE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Using a fixed zone means the same instant always gives the same day string, whatever the
        // device's own time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("US/Pacific"));
        String lastUpdate = dateFormat.format(PlatformHelper.getLastUpdateTime(getActivity()));
        if (TextUtils.isEmpty(lastUpdate)) {
            lastUpdate = "";
        }
        // enqueue sends the call asynchronously. On Android, Retrofit calls onResponse or
        // onFailure on the main thread, and the view changes below rely on that.
        DroolRestService.getInstance().getAppList(lastUpdate).enqueue(new Callback<AppListInfoResponse>() {
            @Override
            public void onResponse(Call<AppListInfoResponse> call, Response<AppListInfoResponse> response) {
                // Nothing is touched unless isAdded() holds, since the response can arrive long after
                // the request was sent.
                if (isAdded()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Each rejected case shows the no-apps text and returns: a null response, a
                    // body whose success is false, a null body, or null data.
                    if (response == null) {
                        noAppsTextView.setVisibility(View.VISIBLE);
                        return;
                    }
                    final AppListInfoResponse responseData = response.body();
                    if (responseData != null && !responseData.success) {
                        noAppsTextView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (responseData == null) {
                        noAppsTextView.setVisibility(View.VISIBLE);
                        return;
                    }

                    List<AppInfo> apps = responseData.data;

                    if (apps == null) {
                        // Only the null-data case is logged with the whole body, because at this
                        // point the body reported success yet held no list.
                        Logger.logTagged("Top Apps: ", "response = " + responseData.toString());
                        noAppsTextView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (apps.isEmpty()) {
                        noAppsTextView.setVisibility(View.VISIBLE);
                    } else {
                        noAppsTextView.setVisibility(View.INVISIBLE);
                        // The list reaches the adapter before loadAds() runs, so an ad row is only
                        // ever added on top of real apps.
                        adapter.setApps(apps);
                        adapter.notifyDataSetChanged();
                        loadAds();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppListInfoResponse> call, Throwable t) {
                // Network errors and errors while making the request or reading the reply end up
                // here; the error is logged and the empty state is shown.
                Log.e("Top Apps: ", t.toString());
                progressBar.setVisibility(View.INVISIBLE);
                noAppsTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing stops pending ad callbacks from reaching the adapter after onPause().
        disposables.clear();
    }
}
