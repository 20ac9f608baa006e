/*
 * Gson-filled holder of the settings reply, read only through its getters. String fields hold
 * codes compared as text, int fields hold intervals, locks and counters, and each of the six id
 * lists pairs with a status field. A field the reply leaves out stays null for strings and lists
 * and 0 for ints.
 */
package com.norsavo.shayari.all_in_one_shayari;

import java.util.List;

/**
 * The settings the app loads at start: ad network ("1" Facebook, "2" Google), intervals, locks,
 * statuses ("0" = on), ad ids and the launch ad counter.
 */
public class SettingsResponse {
    /**
     * AppUtils.showInterstitialAd runs only when the matching SpleshActivity field matches "1"
     * exactly.
     */
    private String adNetwork;
    private int adInterval;
    private int facebookAdInterval;
    private int googleAdInterval;
    private int primaryAdLock;
    private int secondaryAdLock;
    /**
     * AppUtils.showInterstitialAd tests the matching SpleshActivity field with matches("0"), a
     * whole-string match, so " 0" or "00" count as off.
     */
    private String facebookInterstitialStatus;
    private String googleInterstitialStatus;
    private String googleRewardedStatus;
    private String facebookNativeBannerStatus;
    private String facebookNativeStatus;
    private String adManagerBannerStatus;
    /**
     * AppUtils.initAdIndexes picks a random index into the matching SpleshActivity list for each
     * id list; an empty list gives index 0.
     */
    private List<String> facebookInterstitialIds;
    private List<String> googleInterstitialIds;
    private List<String> googleRewardedIds;
    private List<String> facebookNativeBannerIds;
    private List<String> facebookNativeIds;
    private List<String> adManagerBannerIds;
    /**
     * The launch counter and its limit arrive as plain ints; both are 0 when the reply omits them.
     */
    private int adCounter;
    private int adCounterLimit;
    /**
     * Per AnalyticsTracker's comment, SpleshActivity stores this under tokenKey, and
     * OnlineContentFragment sends the stored value as the token query parameter.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public int getFacebookAdInterval() {
        return facebookAdInterval;
    }

    public int getGoogleAdInterval() {
        return googleAdInterval;
    }

    public int getPrimaryAdLock() {
        return primaryAdLock;
    }

    public int getSecondaryAdLock() {
        return secondaryAdLock;
    }

    public String getFacebookInterstitialStatus() {
        return facebookInterstitialStatus;
    }

    public String getGoogleInterstitialStatus() {
        return googleInterstitialStatus;
    }

    public String getGoogleRewardedStatus() {
        return googleRewardedStatus;
    }

    public String getFacebookNativeBannerStatus() {
        return facebookNativeBannerStatus;
    }

    public String getFacebookNativeStatus() {
        return facebookNativeStatus;
    }

    public String getAdManagerBannerStatus() {
        return adManagerBannerStatus;
    }

    public List<String> getFacebookInterstitialIds() {
        return facebookInterstitialIds;
    }

    public List<String> getGoogleInterstitialIds() {
        return googleInterstitialIds;
    }

    public List<String> getGoogleRewardedIds() {
        return googleRewardedIds;
    }

    public List<String> getFacebookNativeBannerIds() {
        return facebookNativeBannerIds;
    }

    public List<String> getFacebookNativeIds() {
        return facebookNativeIds;
    }

    public List<String> getAdManagerBannerIds() {
        return adManagerBannerIds;
    }

    public int getAdCounter() {
        return adCounter;
    }

    public int getAdCounterLimit() {
        return adCounterLimit;
    }
}
