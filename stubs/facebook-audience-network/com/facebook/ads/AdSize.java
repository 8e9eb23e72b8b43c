// Stand-in for Facebook Audience Network 4.x's com.facebook.ads.AdSize: the banner size an AdView
// is made with.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
