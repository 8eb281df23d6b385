/*
 * Turns an event into a tracking postback. One parameter map is built from the SDK and the event
 * and applied to both the primary and the backup tracking URL. Both URIs then go to the postback
 * service in a single call. Any exception is caught and logged, so handle never throws to its
 * caller.
 */
package app.ads;

import android.net.Uri;

import java.util.HashMap;

// Sends the tracking postback for an event
class EventDispatcher implements EventHandler {

    final TrackingUrlBuilder tracker;
    final AppSdk event;

    EventDispatcher(final TrackingUrlBuilder tracker, final AppSdk event) {
        this.tracker = tracker;
        this.event = event;
    }

    @Override
    public void handle(Event e) {
        try {
            HashMap requestParams = this.tracker.buildParameters(event, e);

            final Uri uri = tracker.buildUri(tracker.getTrackingUrl(), requestParams);
            final Uri back = tracker.buildUri(tracker.getBackupTrackingUrl(), requestParams);
            // The payload comes from the AppSdk field, not from the handled Event. The backup URI
            // is passed as the final argument.
            tracker.sdk.getPostbackService().dispatchPostback(uri.toString(), event.getData(), true, back.toString());

        } catch (Exception ex) {
            tracker.sdk.getLogger()
                    .error(
                            "EventServiceImpl",
                            "Unable to track event due to failure to convert event parameters into JSONObject for event: " + event,
                            ex
                    );
        }
    }

}
