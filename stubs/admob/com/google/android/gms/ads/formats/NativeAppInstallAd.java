// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAppInstallAd: the
// app-install ad format. The stand-in's AdLoader never delivers one.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract Image getIcon();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract List<Image> getImages();

    public abstract VideoController getVideoController();

    public interface OnAppInstallAdLoadedListener {

        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}
