/*
 * Hosts the main screen in the main_fragment container and records where the user came from.
 * onCreate sets up Facebook event logging, then finishes at once unless the activity is its task's
 * root; otherwise it stores a deep-link source, schedules work through Scheduler and shows
 * MainFragment2. The activity is registered on the default EventBus from onResume to onPause.
 * onNewIntent applies the same deep-link rule, plus a typeView extra that rebuilds the fragment
 * stack.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.ads.Scheduler;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.PreferenceUtils;
import com.soldaro.goodcleaner.ui.fragment.MainFragment2;
import com.soldaro.goodcleaner.ui.fragment.ResultFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    public static int requestCode = 1234;
    private View decorView;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the logger is built from it, and this runs even when the
        // activity is about to finish.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Logger.setEventsLogger(AppEventsLogger.newLogger(this));
        // When this isn't the task root, decorView and fragmentManager stay null and nothing else
        // is set up.
        if (!isTaskRoot()) {
            finish();
        } else {
            decorView = getWindow().getDecorView();
            setContentView(R.layout.activity_main);
            fragmentManager = getSupportFragmentManager();

            Uri appLinkData = getIntent().getData();
            // Only a link whose host equals the package name counts, and its last path segment
            // becomes the source, so a path ending in /promo stores "promo".
            if (appLinkData != null && appLinkData.getHost().equals(getPackageName())) {
                PreferenceUtils.saveDeepLinkSource(this, appLinkData.getLastPathSegment());
            }

            AppsFlyerLib.getInstance().sendDeepLinkData(this);
            // Store "facebook" when a deferred Facebook app link exists
            if (PreferenceUtils.getDeepLinkSource(this).isEmpty())
                try {
                    // This runs only when no source is stored yet, so a source from a direct link
                    // isn't replaced, and the callback arrives later rather than during onCreate.
                    AppLinkData.fetchDeferredAppLinkData(this,
                            getResources().getString(R.string.facebook_app_id), linkData -> {
                                if (linkData != null) {
                                    PreferenceUtils.saveDeepLinkSource(this, "facebook");
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Scheduling runs on each creation that passes the task-root check.
            Scheduler.scheduleAll(this);
            showMainFragment();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("MyTest", "Has Focus = " + hasFocus);
    }


    private void showMainFragment() {
        fragmentManager
                .beginTransaction()
                .replace(R.id.main_fragment, new MainFragment2())
                .commit()
        ;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with the unregister in onPause, so the activity holds one registration
        // and receives events only while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // When the current MainFragment2 has adOpen set, back calls closeAd instead of the default back
        // handling.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (currentFragment instanceof MainFragment2) {
            if (((MainFragment2) currentFragment).adOpen) {
                ((MainFragment2) currentFragment).closeAd();
            } else super.onBackPressed();
        } else super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each String posted to the default bus while the activity is
     * resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String action) {
        switch (action) {
            case "send": {
            }
            break;
            default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri appLinkData = intent.getData();
        if (appLinkData != null && appLinkData.getHost().equals(getPackageName())) {
            PreferenceUtils.saveDeepLinkSource(this, appLinkData.getLastPathSegment());
        }

        // A missing extra gives 0, which matches neither branch and leaves the fragments as they
        // are.
        int typeView = intent.getIntExtra("typeView", 0);

        if (typeView == 1) {
            // The top back-stack entry is popped before MainFragment2 replaces whatever is in the
            // container.
            fragmentManager.popBackStack();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.main_fragment, new MainFragment2())
                    .commit();
        }
        if (typeView == 2) {
            fragmentManager.popBackStack();
            String type = intent.getStringExtra("functionType");
            // Without a functionType this behaves like typeView 1.
            if (type == null)
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.main_fragment, new MainFragment2())
                        .commit();
            else {
                // A fresh MainFragment2 is added with a ResultFragment over it in the same
                // container, passing "0" and "MB", and commitAllowingStateLoss lets this go
                // through even if the intent arrives after state was saved.
                fragmentManager
                        .beginTransaction()
                        .add(R.id.main_fragment, new MainFragment2())
                        .addToBackStack("main")
                        .add(R.id.main_fragment, ResultFragment.newInstance(type, "0", "MB"))
                        .addToBackStack("result")
                        .commitAllowingStateLoss();
            }

        }

    }

}
