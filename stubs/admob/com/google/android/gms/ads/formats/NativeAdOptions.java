// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAdOptions: how native
// ads are to be laid out. The stand-in's ads have no AdChoices badge or picture, so the options
// change nothing.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public Builder setImageOrientation(int imageOrientation) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
