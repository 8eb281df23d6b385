// Stand-in for the ad SDK's consent answer.
package adsdk;

public class AdResponse {
}
