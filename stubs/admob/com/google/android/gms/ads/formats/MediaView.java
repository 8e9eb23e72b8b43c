// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.MediaView: the view a native
// ad plays its video in (used in layouts). The stand-in's ads have no video; it stays empty.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
