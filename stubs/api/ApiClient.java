// Stand-in for the ads-settings server client, a Retrofit service. That server cannot be had here:
// the service asks this machine, where no such server answers, so every request ends in onFailure.
package api;

import java.util.Map;

import adsmodel.AdsSettings;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class ApiClient {

    public interface Service {
        @GET("adsSettings")
        Call<AdsSettings> getAdsSettings(@QueryMap Map<String, String> params);
    }

    private static final Service service = new Retrofit.Builder().baseUrl("http://localhost/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);

    public static Service getService(boolean debug) {
        return service;
    }
}
