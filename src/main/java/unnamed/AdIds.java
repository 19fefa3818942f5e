/*
 * Plain mutable statics with no locking; every screen sees the last values written.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The ad configuration and the app list fetched from the ad server. An empty id means that ad
 * is not shown; the three app lists are kept in step, index i being one app in each.
 */
public class AdIds {
    /**
     * The ids start empty, so no ad shows until a configuration arrives.
     */
    public static String fbBannerId = "";
    public static String fbNativeId = "";
    public static String fbInterstitial1Id = "";
    public static String fbInterstitial2Id = "";
    public static String fbInterstitial3Id = "";

    public static String gNativeId = "";
    public static String gBannerId = "";
    public static String gInterstitial1Id = "";
    public static String gInterstitial2Id = "";

    // "ac_link": the publisher's page of more apps.
    public static String moreAppsLink = "";
    // "privacy_link": null until the server has sent it.
    public static String privacyLink;

    /**
     * The references are final, so the lists are refilled in place, never replaced.
     */
    public static final ArrayList<String> appIcons = new ArrayList<>();
    public static final ArrayList<String> appNames = new ArrayList<>();
    public static final ArrayList<String> appLinks = new ArrayList<>();
}
