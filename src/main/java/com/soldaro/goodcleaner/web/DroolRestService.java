package com.soldaro.goodcleaner.web;

import com.soldaro.goodcleaner.web.model.AppListInfoResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's web service. Its address is the system property goodcleaner.api.url (ending in /),
 * http://localhost:8080/ when unset; the app list is GET apps?last_update=yyyy-MM-dd.
 * The singleton is built again when the property changes.
 */
public class DroolRestService {

    public static final String BASE_URL_PROPERTY = "goodcleaner.api.url";

    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static DroolRestService instance;

    private final String baseUrl;

    private final DroolApi api;

    interface DroolApi {

        @GET("apps")
        Call<AppListInfoResponse> getAppList(@Query("last_update") String lastUpdate);
    }

    private DroolRestService(String baseUrl) {
        this.baseUrl = baseUrl;
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DroolApi.class);
    }

    public static synchronized DroolRestService getInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new DroolRestService(baseUrl);
        }
        return instance;
    }

    /**
     * The callbacks of the returned call arrive on the main thread.
     */
    public Call<AppListInfoResponse> getAppList(String lastUpdate) {
        return api.getAppList(lastUpdate);
    }
}
