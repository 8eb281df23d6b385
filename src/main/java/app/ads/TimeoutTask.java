/*
 * Times out one pending ad load. It notifies the host's timeout handle, choosing the
 * pending-specific callback when the ad source is still PENDING, then fails the load on the host
 * with code -5101 and the same LoadState.
 */
package app.ads;

import api.ResponseState;
import tracking.TimeoutHandle;

class TimeoutTask extends AbstractTask {

    private final LoadState loadState;
    final AdController host;

    TimeoutTask(AdController ad, LoadState ls) {
        super("TaskTimeoutMediatedAd", ad.sdk);
        host = ad;
        // Checked only after super, so a null host fails first with NullPointerException when
        // ad.sdk is read.
        if (ls == null) throw new IllegalArgumentException("No loadState specified");
        loadState = ls;
    }

    @Override
    public void run() {
        logger.debug(tag, "Timing out " + loadState.ad + "...");

        TimeoutHandle tt = host.getTimeoutHandle();
        if (loadState.ad.getState().equals(ResponseState.PENDING)) {
            tt.onPendingTimeout();
        } else {
            tt.onTimeout();
        }

        host.failLoad(-5101, loadState);
    }
}
