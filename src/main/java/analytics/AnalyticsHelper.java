/*
 * Wraps a Context in an object that can only be made through create, which always returns a new
 * instance rather than reusing one.
 */
package analytics;

import android.content.Context;

/**
 * The application's analytics handle, made once when the application starts.
 */
public class AnalyticsHelper {
    private final Context context;

    private AnalyticsHelper(Context context) {
        this.context = context;
    }

    public static AnalyticsHelper create(Context context) {
        return new AnalyticsHelper(context);
    }
}
