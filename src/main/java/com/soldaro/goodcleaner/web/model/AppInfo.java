package com.soldaro.goodcleaner.web.model;

import com.facebook.ads.NativeAd;

/**
 * One row of the app lists: an app from the web service (link, image, title, desc), or an ad.
 * The ad fields are set on the device only; transient keeps them out of the JSON.
 */
public class AppInfo {

    public String link;

    public String image;

    public String title;

    public String desc;

    public transient NativeAd nativeAd;

    public transient Object articleInfo;

    public transient boolean isAdmob;

    public transient boolean isFbBanner;
}
