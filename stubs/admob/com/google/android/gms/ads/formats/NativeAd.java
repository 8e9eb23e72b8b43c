// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAd: the common type of
// the native ad formats, and the type of their pictures.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
