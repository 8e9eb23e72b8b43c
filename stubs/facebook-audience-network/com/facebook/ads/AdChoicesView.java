// Stand-in for Facebook Audience Network 4.x's com.facebook.ads.AdChoicesView: the AdChoices badge
// an ad row puts in its corner. The stand-in is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
