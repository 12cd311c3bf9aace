package com.galtarix.library.record_manager.modules;

import com.galtarix.library.record_manager.api.RecordingApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the record server once and hands out its RecordingApiService.
 * The base URL must end with '/', since the service paths are relative. It is the system property
 * record.server.url when set (e.g. -Drecord.server.url=http://127.0.0.1:8765/ for the stand-in),
 * else the placeholder below, until initialize gives another.
 */
public class NetworkModule {
    private static final String DEFAULT_BASE_URL = "http://stats.example/record-manager/api/";

    private static NetworkModule instance;
    private static String baseUrl = System.getProperty("record.server.url", DEFAULT_BASE_URL);

    private RecordingApiService recordingApiService;

    public static synchronized NetworkModule getInstance() {
        if (instance == null) {
            instance = new NetworkModule();
        }
        return instance;
    }

    /**
     * Sets the server address; the next provideRecordingApiService builds a new client for it.
     */
    public static synchronized void initialize(String activeServer) {
        baseUrl = activeServer;
        instance = null;
    }

    public synchronized RecordingApiService provideRecordingApiService() {
        if (recordingApiService == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
            recordingApiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(RecordingApiService.class);
        }
        return recordingApiService;
    }
}
