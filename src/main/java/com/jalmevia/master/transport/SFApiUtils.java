/*
 * Builds Retrofit clients for SFApiService against the api_base_url string resource, and both
 * factories go through create. getSecureService adds an interceptor that reads the session token
 * from SFApplication's manager for each request and sends it as the Authorization header. A token
 * saved after the client was built is therefore still sent.
 */
package com.jalmevia.master.transport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The app's API server, at the address that the api_base_url string names. */
public class SFApiUtils {

    public interface SFApiService {
        /**
         * Both calls return the raw ResponseBody, so the caller does the parsing.
         */
        @GET("networks/search")
        Call<ResponseBody> searchNetworks(@Query("keyword") String keyword, @Query("platform") String platform,
                                          @Query("group_id") String groupId);

        @POST("networks/{nid}/switch")
        Call<ResponseBody> switchNetwork(@Path("nid") String nid);
    }

    public static SFApiService getUnsecureService(Context context) {
        return create(context, new OkHttpClient());
    }

    /** Sends the session's token with each request. */
    public static SFApiService getSecureService(Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().header("Authorization", SFApplication.getSessionManager().getToken()).build())).build();
        return create(context, client);
    }

    private static SFApiService create(Context context, OkHttpClient client) {
        // Callbacks run on the main thread, where the screens touch their views
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in "/". Callbacks post to the main
        // looper, where the screens update their views.
        return new Retrofit.Builder().baseUrl(context.getString(R.string.api_base_url)).client(client)
                .callbackExecutor(mainHandler::post).build().create(SFApiService.class);
    }
}
