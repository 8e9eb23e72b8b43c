// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (play-services-ads is
// served by no registry here): the load callbacks an AdLoader reports to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
