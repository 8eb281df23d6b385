/*
 * Loads ads through the Google Mobile Ads classes. createInterstitial builds a new g_2 for a given
 * unit id and hands it a built request. loadBanner sends a request into an AdView and attaches a
 * listener that shows or hides a container. The id strings are held here for callers.
 */
package com.bravedex.it.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g_2;

public class AdsHelper {

    private static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    private static String interstitialAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    private static String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";
    private static String adAppId = "ca-app-pub-3940256099942544~3347511713";

    /**
     * Each call returns a fresh g_2. The unit id goes in through a(String) before a(c_2) is called
     * with a request built with no options.
     */
    public static g_2 createInterstitial(Context context, g_2 previous, String adUnitId) {
        g_2 interstitial = new g_2(context);
        boolean adsFlag = AppSingleton.adsFlag;
        interstitial.a(adUnitId);
        interstitial.a(new c_2.a_2().a());
        return interstitial;
    }

    /**
     * The request adds one b(...) string before a(). In the listener only b() and c() act: b()
     * makes the container visible and c() removes it from layout, and both skip a null container.
     */
    public static void loadBanner(AdView adView, final LinearLayout container) {
        c_2 request = new c_2.a_2()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .a();
        adView.a(request);
        adView.setAdListener(new a_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(int errorCode) {
            }

            @Override
            public void b() {
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void c() {
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void d() {
            }
        });
    }
}
