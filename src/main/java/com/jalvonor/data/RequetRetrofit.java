/*
 * Lazily builds one shared OkHttp client and one Retrofit instance for the app's own API, then
 * returns a service proxy for the requested interface. Both are created under the class lock with
 * a second null check. The client is built first, because Retrofit is built on it; later calls
 * only run create. Unlike the Agora client, responses here pass through FixDataInterceptor.
 */
package com.jalvonor.data;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequetRetrofit {
    private static final String TAG = "RequetRetrofit";

    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    public RequetRetrofit() {

    }


    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        if (okHttpClient == null) {
            synchronized (RequetRetrofit.class) {
                if (okHttpClient == null) {

                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Log.d(TAG, "log: " + message);
                        }
                    });
                    // Bodies carry SMS codes, logins and tokens: logged only where the tag is enabled for debug.
                    loggingInterceptor.setLevel(Log.isLoggable(TAG, Log.DEBUG) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

                    // Interceptors run in the order they are added, so logging wraps
                    // FixDataInterceptor and logs each response after "data":[] has already been
                    // rewritten. Each timeout is 10 seconds.
                    okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(loggingInterceptor)
                            .addInterceptor(new FixDataInterceptor())
                            .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                            .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                            .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }

        if (retrofit == null) {
            synchronized (RequetRetrofit.class) {
                if (retrofit == null) {
                    // The api.url system property overrides the base URL. Gson converts the
                    // bodies, and the RxJava2 adapter allows the Flowable return types that
                    // BaseRepository.request consumes.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("api.url", "https://m.api.meeting-service.example/api/"))
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }

        return retrofit.create(clazz);
    }

}
