// Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoController: tells whether a
// native ad has a video. The stand-in's ads have none.
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }
}
