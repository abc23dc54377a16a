package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bit.yotepya.retrofit.ComicServiceApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client of the app. Every endpoint of ComicServiceApi takes its full address
 * through @Url, so the base URL is only a placeholder.
 */
public class ApiClient {

    private static ComicServiceApi service;

    /**
     * Synchronized, so concurrent first calls build one client, not two.
     */
    public static synchronized ComicServiceApi getService(Context context) {
        if (service == null) {
            // The base URL must end in "/" or the builder throws. Scalars comes first because Gson
            // accepts every type and would take String bodies too.
            service = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    // Answers reach the screens on the main thread, as on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ComicServiceApi.class);
        }
        return service;
    }
}
