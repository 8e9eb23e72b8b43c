/*
 * Shows a size passed in the starting intent and slides in a panel of ads. onCreate binds the
 * views, splits the "size" extra into two display parts for tvSize and tvSign, then creates the
 * adapter before starting the ad load, because both the load's removal callback and showAds use
 * that adapter. The ad panel sits one screen height below its place until showAds fills the list
 * and animates it up. onDestroy cancels a load still in flight and releases the bindings.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.ads.NativeAd;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ads.AdManager;
import com.soldaro.goodcleaner.helper.AnimationFactory;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PlatformHelper;
import com.soldaro.goodcleaner.ui.adapters.ResultInfoAdapter;
import com.soldaro.goodcleaner.web.model.AppInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Result screen for whatsapp cleaner
 */

public class WhatsAppResult extends AppCompatActivity {
    @BindView(R.id.tv_name)
    protected TextView tvName;
    @BindView(R.id.tv_sign)
    protected TextView tvSign;
    @BindView(R.id.tv_size)
    protected TextView tvSize;
    @BindView(R.id.rv_ad)
    protected RecyclerView rvAd;
    @BindView(R.id.ll_ads)
    protected RelativeLayout llAds;
    @BindView(R.id.rl_clean)
    protected RelativeLayout rlClean;
    @OnClick(R.id.rl_back)
    protected void back() {
       onBackPressed();
    }

    private Unbinder unbinder;
    private ResultInfoAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.whatsapp_result );
        // The status bar is recolored only when the API level is above 21, so level 21 itself
        // keeps the theme color.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = getWindow();
            window.setStatusBarColor( Color.parseColor("#2661ba"));
        }
        // Binding must come before any use of tvSize, tvSign, rvAd or llAds, which are null until
        // then.
        unbinder = ButterKnife.bind( this );
        // The extra is a decimal string holding a long; a non-numeric value makes Long.valueOf
        // throw and ends onCreate. Without the extra, both text views keep their layout text.
        String size = getIntent().getStringExtra( "size" );
        if (size != null) {
            String[] array = DeviceMemoryInfo.formatSizeParts( Long.valueOf( size ), 1 );
            tvSize.setText( array[0] );
            tvSign.setText( array[1] );
        }
        setupRecyclerView();
        loadAds();
    }

    private void loadAds() {
        // The subscription is held in disposables so onDestroy can cancel it; a failed load still
        // calls showAds with null, so the AdMob row appears either way.
        disposables.add(
                AdManager.getInstance( this )
                        .loadFbNativeAd( () -> adapter.removeAdsOfType( 1 ) )
                        .subscribeOn(     AndroidSchedulers.mainThread() )
                        .observeOn( AndroidSchedulers.mainThread())
                        .subscribe(
                                ad -> showAds( ad ),
                                error -> showAds( null )
                        )
        );
    }

    /**
     * Replaces the adapter's items with at most two rows: the Facebook ad first, only when one
     * arrived and reports itself loaded, then always one AdMob placeholder. An error or an
     * unloaded ad gives a one-item list.
     */
    private void showAds( NativeAd ad ) {
        List<AppInfo> items = new ArrayList<>();
        if(ad != null) {
            AppInfo facebook = new AppInfo();
            facebook.nativeAd = ad;
            if(ad.isAdLoaded()) {
                items.add( facebook );
            }
        }
        AppInfo adMob = new AppInfo();
        adMob.isAdmob = true;
        items.add( adMob );
        adapter.setItems( items );
        adapter.notifyDataSetChanged();
        // Resetting the offset to the full screen height makes the slide start below the screen
        // even if showAds runs again.
        llAds.setTranslationY( PlatformHelper.getScreenHeight( this ) );
        animateAdsIn();

    }
    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager( this );
        rvAd.setLayoutManager( manager );
        rvAd.setHasFixedSize( false );
        adapter = new ResultInfoAdapter();
        // Row taps open appInfo.link with ACTION_VIEW; checking resolveActivity first avoids the
        // exception startActivity throws when no app can handle the URI.
        adapter.setListener( appInfo -> {
            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( appInfo.link ) );
            if(intent.resolveActivity( getPackageManager() ) != null) {
                startActivity( intent );
            } else {
                Toast.makeText( this, "No Intent available to handle action",Toast.LENGTH_LONG ).show();
            }
        } );
        rvAd.setAdapter( adapter );
        // The panel stays off screen from creation until showAds brings it in.
        llAds.setTranslationY( PlatformHelper.getScreenHeight( this ) );

    }

    private void animateAdsIn() {
        // Animates llAds over 400 ms from an offset of one screen height; the accelerating
        // interpolator is applied after the factory builds the animator.
        ObjectAnimator animator = AnimationFactory.translateYBounce(llAds, PlatformHelper.getScreenHeight( this ), 400L );
        animator.setInterpolator( new AccelerateInterpolator() );
        animator.start();
    }

    @Override
    protected void onDestroy( ) {
        super.onDestroy( );
        // Disposing drops an ad result still in flight, so showAds cannot run on views that unbind
        // has cleared; unbinder is still null if onCreate stopped before binding.
        if(disposables != null) {
            disposables.dispose();
        }
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

}
