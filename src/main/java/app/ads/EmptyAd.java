/*
 * Represents an ad response with no content: EMPTY status, a zero timestamp, and an HTML page
 * whose head and body are empty.
 */
package app.ads;

import api.AdResponse;
import api.ResponseStatus;

public final class EmptyAd implements AdResponse {
    @Override
    public ResponseStatus getStatus() {
        return ResponseStatus.EMPTY;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    public String getEmptyHtml() {
        return "<html><head></head><body></body></html>";
    }
}
