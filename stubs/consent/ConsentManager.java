// Stand-in for the ad SDK's consent form. No consent service exists here: no form is available,
// and a request is answered as denied.
package consent;

import android.app.Activity;
import android.content.Context;

import adsdk.AdResponse;
import adsdk.AdResponseCallback;

public class ConsentManager {

    public static ConsentManager request(Context context, Activity activity) {
        return new ConsentManager();
    }

    public void start(AdResponseCallback callback) {
        callback.onDenied(new AdResponse());
    }

    public static boolean isAvailable(Activity activity) {
        return false;
    }

    public static void show(Activity activity) {
    }
}
