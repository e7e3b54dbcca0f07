// Stand-in for the Google Mobile Ads SDK's entry point. There is no ad server here: every load
// answers at once with no fill, unless a test's own call to fillForTests makes the ads fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static boolean fill;
    private static boolean watchedToReward;

    /** For tests only: whether loads fill, and whether a shown rewarded ad is watched to its reward. */
    public static void fillForTests(boolean fill, boolean watchedToReward) {
        MobileAds.fill = fill;
        MobileAds.watchedToReward = watchedToReward;
    }

    /** For the stand-in's ad classes: whether a load fills. */
    public static boolean fills() {
        return fill;
    }

    /** For the stand-in's ad classes: whether a shown rewarded ad is watched to its reward. */
    public static boolean watchesToReward() {
        return watchedToReward;
    }

    /**
     * Calls back at once with an empty status; the SDK calls back only once its initialization has
     * finished.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
