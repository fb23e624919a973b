/*
 * Lazily creates one shared factory that hands out Retrofit service proxies and keeps one Retrofit
 * per base URL. The constructor builds a base Retrofit with an OkHttp client, a Gson converter and
 * an RxJava2 call adapter, and caches it under the default URL. Any other base URL gets a copy
 * derived from it that shares those settings. Both getService overloads are synchronized because
 * they read and fill the shared HashMap.
 */
package com.evdanix.push.alliance.network;

import com.evdanix.push.alliance.BuildConfig;
import com.evdanix.push.alliance.network.ssl.SSLFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitApi工厂类
 */
public class ServiceApiFactory {

    private final Map<String, Retrofit> retrofitMap;

    private Retrofit baseRetrofit;

    /**
     * Holder-class idiom: the JVM initialises INSTANCE on the first getInstance call, and class
     * initialisation runs only once even when several threads call at the same moment.
     */
    private static class InstanceHolder {
        private static final ServiceApiFactory INSTANCE = new ServiceApiFactory();
    }

    private ServiceApiFactory() {
        retrofitMap = new HashMap<>();

        init("https://api.github.com/");
    }

    public static ServiceApiFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OkHttpClient createOkHttpClient() {
        boolean isDebug = BuildConfig.DEBUG;

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // When BuildConfig.DEBUG is set, the full request and response bodies are logged.
        if (isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(loggingInterceptor);
        }

        httpClient.sslSocketFactory(SSLFactory.createSSLSocketFactory());
        httpClient.retryOnConnectionFailure(true);

        return httpClient.build();
    }

    private void init(String baseUrl) {

        OkHttpClient httpClient = createOkHttpClient();

        // setVersion(1.0) makes Gson skip fields whose @Since or @Until annotations exclude
        // version 1.0; serializeNulls writes null fields instead of leaving them out.
        Gson gson = new GsonBuilder()
                .setVersion(1.0)
                .serializeNulls()
                .create();

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .baseUrl(baseUrl);

        baseRetrofit = builder.build();

        retrofitMap.put(baseUrl, baseRetrofit);
    }

    public synchronized <T> T getService(Class<T> service, String baseUrl) {

        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit.create(service);
        }

        Retrofit newRetrofit = baseRetrofit.newBuilder().baseUrl(baseUrl).build();

        retrofitMap.put(baseUrl, newRetrofit);

        return newRetrofit.create(service);
    }

    public synchronized <T> T getService(Class<T> service, OkHttpClient client, String baseUrl) {

        // The cache is keyed only by baseUrl, so the client argument is used only when no Retrofit
        // exists yet for that URL.
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit.create(service);
        }

        Retrofit newRetrofit = baseRetrofit.newBuilder().client(client).baseUrl(baseUrl).build();

        retrofitMap.put(baseUrl, newRetrofit);

        return newRetrofit.create(service);
    }

}
