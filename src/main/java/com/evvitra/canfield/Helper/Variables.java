package com.evvitra.canfield.Helper;

/**
 * Settings shared by the whole game.
 */
public class Variables {

    // Whether the Google Play screen offers its option button
    public static boolean showGooglePlayOption;
}
