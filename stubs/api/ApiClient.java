// Stand-in for the ads-settings server client. No such server can be reached from here, so every
// request fails through onFailure, on the main thread, as a refused connection would.
package api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import adsmodel.AdsSettings;
import network.ApiCall;
import network.ApiCallback;

public class ApiClient {

    public interface Service {
        ApiCall<AdsSettings> getAdsSettings(Map<String, String> params);
    }

    public static Service getService(boolean debug) {
        return params -> new ApiCall<AdsSettings>() {
            @Override
            public void enqueue(ApiCallback<AdsSettings> callback) {
                new Handler(Looper.getMainLooper()).post(() ->
                        callback.onFailure(this, new IOException("ads-settings server unreachable")));
            }
        };
    }
}
