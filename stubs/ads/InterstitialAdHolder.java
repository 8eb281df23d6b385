// Stand-in for the app's ad library: an interstitial ad slot. No ad server exists here, so it
// never holds an ad.
package ads;

public class InterstitialAdHolder {
}
