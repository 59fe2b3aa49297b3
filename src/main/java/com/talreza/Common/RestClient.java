/*
 * Keeps one Retrofit instance and rebuilds it only when getBaseUrl() gives an address other than
 * the one it was built with, so a changed property takes effect at the next getClient() call.
 * getApiService() makes a new ApiService from that instance on every call, and every client shares
 * the single Gson.
 */
package com.talreza.Common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import callback.ApiService;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit client for the app's backend, the ApiService made from it and the shared
 * Gson. The backend address is one setting: the system property "talreza.backend" when it is
 * set, else the address below. Every place that builds a backend URL by hand reads getBaseUrl().
 */
public class RestClient {

    public static final String BACKEND_PROPERTY = "talreza.backend";
    public static final String DEFAULT_BASE_URL = "https://www.app-backend.example/";

    private static final Gson gson = new Gson();
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * The backend root address, ending with "/".
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BACKEND_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Callbacks are delivered on the main thread, as the screens update views from them.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = getBaseUrl();
        // Because getClient() is synchronized, two threads can never both build a client for the
        // same new address.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(mainHandler::post)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    public static ApiService getApiService() {
        return getClient().create(ApiService.class);
    }

    public static Gson getGson() {
        return gson;
    }

}
