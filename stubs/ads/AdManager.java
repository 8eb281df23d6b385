// Stand-in for the app's ad library (app-open ads). No ad server exists here, so every load ends
// with no fill, nothing is shown, and each callback the app waits on still fires.
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import adtypes.AdMode;

public class AdManager {

    public interface AdCallback {
        void onResult(boolean shown);
    }

    private final boolean adsEnabled;
    private AdMode mode;
    private boolean loaded = false;

    public AdManager(Context context, HashMap<String, String> adUnitIds, ArrayList<String> testDeviceIds,
                     boolean testMode, boolean adsEnabled, boolean logging) {
        this.adsEnabled = adsEnabled;
    }

    public void setMode(AdMode mode) {
        this.mode = mode;
    }

    /** A request to a server that is not there: no fill. */
    public void load() {
        loaded = false;
    }

    public void show(Activity activity, AdCallback callback, boolean firstShow) {
        callback.onResult(adsEnabled && loaded);
    }

    public void showAdIfAvailable(Activity activity, AdLoader.AdCallback callback, boolean firstShow) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdComplete(adsEnabled && loaded));
    }
}
