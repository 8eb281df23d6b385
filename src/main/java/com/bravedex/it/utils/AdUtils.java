/*
 * Holds the static ad hooks that screens call: resolveAd returns the interstitial holder it is
 * given, ignoring the context and ad unit id, and showBannerAd leaves the banner untouched.
 */
package com.bravedex.it.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import ads.InterstitialAdHolder;

public class AdUtils {


    public static InterstitialAdHolder resolveAd(Context context, InterstitialAdHolder mInterstitialAd, String adUnitId) {
        return mInterstitialAd;
    }


    public static void showBannerAd(AdView mAdView, LinearLayout bannerLayout) {
    }

}
