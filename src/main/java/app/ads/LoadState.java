/*
 * Pairs one ad source with the callback waiting on it, plus a loading flag that starts false.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicBoolean;

import api.AdLoadCallback;

class LoadState {

    final AdLoadCallback callback;
    final AdSource ad;
    final AtomicBoolean loading;

    LoadState(AdSource ad, AdLoadCallback callback) {
        this.callback = callback;
        this.ad = ad;
        this.loading = new AtomicBoolean();
    }
}
