// Stand-in for Facebook Audience Network 4.x's com.facebook.ads.AdError: the error a load hands
// to AdListener.onError. The stand-ins only ever answer NO_FILL.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
