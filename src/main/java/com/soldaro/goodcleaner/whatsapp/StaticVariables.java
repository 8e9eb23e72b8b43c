/*
 * Names shared by the app: the preferences file and the WhatsApp media subfolders, which
 * AudioDownload joins as mediaFolder/audioFolder or mediaFolder/sentFolder under external storage.
 */
package com.soldaro.goodcleaner.whatsapp;

public class StaticVariables {
    //SharedPreferencesBegin

    public static String prefsName="PREFS";
    //SharedPreferencesEnd
//Folders Begin
    public static String mediaFolder="WhatsApp/Media";
    public static String imagesFolder="WhatsApp Images";
    public static String videosFolder="WhatsApp Video";
    public static String audioFolder="WhatsApp Audio";
    public static String sentFolder="Sent4";
    public static String documentsFolder="WhatsApp Documents";
//Folders End
}
