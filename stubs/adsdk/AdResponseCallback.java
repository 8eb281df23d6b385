// Stand-in for the ad SDK: what a consent request reports.
package adsdk;

public interface AdResponseCallback {
    void onDenied(AdResponse adResponse);

    void onGranted(AdResponse adResponse);
}
