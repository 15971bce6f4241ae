package com.mm.professional.services;

import android.os.Handler;
import android.os.Looper;

import com.mm.professional.model.DrugResponse;
import com.mm.professional.model.DrugViewKeyResponse;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.NewsMediaResponse;
import com.mm.professional.model.TopicSync;
import com.mm.professional.model.VideokeyResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The content server's REST calls. Each call takes its path, relative to the base URL, as its first
 * argument, as the callers pass it; the other arguments go in the query. Answers are JSON, read
 * with Gson.
 */
public class RetrofitRestClient {

    // One service per base URL: building Retrofit (and its HTTP client) for every call would cost
    // a new connection pool each time.
    private static final Map<String, ApiService> SERVICES = new HashMap<>();

    public ApiService urlInfoRetrofit(String baseUrl) {
        synchronized (SERVICES) {
            ApiService service = SERVICES.get(baseUrl);
            if (service == null) {
                service = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        // Callbacks run on the main thread, as the callers' views need: Retrofit
                        // does so by itself only where it detects Dalvik, not under Robolectric.
                        .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                        .build()
                        .create(ApiService.class);
                SERVICES.put(baseUrl, service);
            }
            return service;
        }
    }

    public interface ApiService {

        /** The latest content date and whether that update is a full one. */
        @GET
        Call<TopicSync> getTopicSyncResponse(@Url String path, @Query("version") String version,
                                             @Query("locale") String locale);

        /** Records the content option ("Min": images online) of this device; answers true. */
        @POST
        Call<Boolean> getUserOperationResponse(@Url String path, @Query("version") String version,
                                               @Query("locale") String locale, @Query("brand") String brand,
                                               @Query("deviceid") String deviceId, @Query("option") String option,
                                               @Query("platform") String platform);

        /** A drug's page by id; an unknown id gives 404 (no body). */
        @GET
        Call<DrugResponse> getDrugDetails(@Url String path, @Query("version") String version,
                                          @Query("locale") String locale, @Query("country") String country,
                                          @Query("id") String id);

        /** The key that opens the drug list page. */
        @GET
        Call<DrugViewKeyResponse> getDrugViewKey(@Url String path, @Query("version") String version,
                                                 @Query("locale") String locale, @Query("type") String type);

        /** The video platform's account id and policy key. */
        @GET
        Call<VideokeyResponse> getvideoKeyResponse(@Url String path);

        /** The media of a type (casestudies, quizzes) modified after a date (yyyyMMddTHHmmss). */
        @GET
        Call<List<MediaResponse>> getResourceResponse(@Url String path, @Query("version") String version,
                                                      @Query("locale") String locale, @Query("country") String country,
                                                      @Query("type") String type, @Query("modifiedafter") String modifiedAfter);

        /** The news list, newest first. */
        @GET
        Call<List<NewsMediaResponse>> getNewsResponse(@Url String path, @Query("version") String version,
                                                      @Query("locale") String locale);
    }
}
