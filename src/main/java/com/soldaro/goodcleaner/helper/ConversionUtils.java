package com.soldaro.goodcleaner.helper;

public class ConversionUtils {

    /**
     * Plain case-sensitive substring checks. This is true only when the tracking id key is present
     * and neither "media_source" nor "Twitter" appears.
     */
    public static boolean isAppMetricaTracked(String url){
        return !(url.contains("media_source") || url.contains("Twitter"))
                && url.contains("appmetrica_tracking_id");
    }

    /**
     * Strips the "referrer=" prefix and escapes '=' and '&'
     * @param uri data to encode
     * @return encoded data
     */
    public static String encodeReferrer(String uri){
        // The prefix must be removed before '=' is escaped, or it would no longer match. Every
        // occurrence is removed, so "referrer=a=b&c" becomes "a%3Db%26c".
        if (uri.contains("referrer=")){
            uri = uri.replace("referrer=", "");
        }
        if (uri.contains("=")) uri = uri.replace("=", "%3D");
        if (uri.contains("&")) uri = uri.replace("&", "%26");
        return uri;
    }
}
