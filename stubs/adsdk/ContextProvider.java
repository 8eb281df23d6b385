// Stand-in for the ad SDK's context holder.
package adsdk;

import android.content.Context;

public class ContextProvider {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context get(Context context) {
        return appContext != null ? appContext : context.getApplicationContext();
    }
}
