/*
 * Reports the outcome of one ad load back to the owning AdLoader. On success it records the loaded
 * ad and the elapsed time, records load stats if that setting is on, then delivers the response
 * with the stored callback. On failure it passes the source and error code to the owner's
 * handleLoadError.
 */
package app.ads;

import api.AdLoadCallback;
import api.AdResponse;

class AdLoadCallbackImpl implements AdLoadCallback {

    final AdController adState;
    final long startTime;
    final AdLoadCallback callback;
    final AdSource adSource;
    final AdLoader owner;

    AdLoadCallbackImpl(AdLoader owner, AdController adState, long startTime, AdLoadCallback callback, AdSource adSource) {
        this.owner = owner;
        this.adState = adState;
        this.startTime = startTime;
        this.callback = callback;
        this.adSource = adSource;
    }

    @Override
    public void onAdLoaded(AdResponse response) {
        // The ad and the duration are written together under the owner's lock, and this happens
        // before delivery starts.
        synchronized (this.owner.lock) {
            this.owner.loadedAd = adState.getAd();
            this.owner.loadDuration = System.currentTimeMillis() - this.startTime;
        }

        if ((Boolean) this.owner.sdk.getSetting(SettingKeys.AD_LOAD_STATS_ENABLED)) {
            this.owner.statsManager.recordAdLoad(adState);
        }
        this.owner.deliverAd(response ,callback);
    }

    @Override
    public void onAdLoadFailed(int i) {
        this.owner.handleLoadError(adSource,i ,callback);
    }
}
