/*
 * Builds the app's single OkHttp client, Retrofit instance and LitivApiService on first use and
 * keeps them for later calls. initialize must set the base URL before the first retrieveRetrofit
 * call. The Retrofit object is built once with the URL set at that moment, and a later initialize
 * call does not rebuild it. provideRecordingApiService creates the service from that Retrofit on
 * first use and returns the same instance afterwards.
 */
package com.galtarix.mtm_score_board.http;

import com.galtarix.mtm_score_board.http.api.LitivApiService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LitivConfiguration {
    /**
     * Written only by initialize and read only when the Retrofit instance is first built.
     */
    private static String s_BaseUrl;

//--------------------------------------------------------------------------------------------------
// HTTP Setting
//--------------------------------------------------------------------------------------------------
    private static OkHttpClient s_Client;
    public static final String s_AuthHeaderWithBlank = "X-Token";
    private static Retrofit s_Retrofit = null, retrofitGEO, retrofitReverseGEO = null;

//--------------------------------------------------------------------------------------------------
// SERVICE
//--------------------------------------------------------------------------------------------------
    private static LitivApiService s_ApiService = null;

//--------------------------------------------------------------------------------------------------
//
// Public Methods
//
//--------------------------------------------------------------------------------------------------
    public static void initialize(String activeServer) {
        s_BaseUrl = activeServer;
    }

    public static Retrofit retrieveRetrofit() {
        // Created only once, with 20-second connect and read timeouts, and shared by the Retrofit
        // built below.
        if (s_Client == null) {
            // Setup and prepare common HTTP client
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC level logs only the request and response lines, without headers or bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            httpClientBuilder.addInterceptor(logging);

            s_Client = httpClientBuilder.build();
        }

        if (s_Retrofit == null) {
            // Setup and prepare common retrofit
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            // The RxJava adapter is what allows the service methods to return rx.Observable, and
            // the base URL is read only here, at build time.
            s_Retrofit = new Retrofit.Builder()
                    .baseUrl(s_BaseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(s_Client)
                    .build();
        }

        return s_Retrofit;
    }

    public static LitivApiService provideRecordingApiService() {
        // The service is created on the first call only; each later call returns the same cached
        // instance.
        if (s_ApiService == null) {
            s_ApiService = retrieveRetrofit().create(LitivApiService.class);
        }

        return s_ApiService;
    }
}
