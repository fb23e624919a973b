package com.example.welcome_banner

import android.content.Context
import com.example.ad_banner.ADBanner
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The banner server's requests: the ads of one position for an app and a kind of user (1 ordinary,
 * 2 VIP), and a tap on an ad.
 */
class BannerApi private constructor(private val service: Service) {

    fun getBanners(appType: Int, position: Int, userType: Int): Observable<Result<List<ADBanner>>> =
        service.getBanners(appType, position, userType)

    fun recordClick(id: Long): Observable<Result<String>> = service.recordClick(id)

    /** The server's answer: state 0 and the data in resInfo. */
    class Result<T>(val state: Int, val resInfo: T)

    interface Service {
        @FormUrlEncoded
        @POST("appBanner/getAppBanner")
        fun getBanners(@Field("appType") appType: Int, @Field("position") position: Int,
                       @Field("userType") userType: Int): Observable<Result<List<ADBanner>>>

        @FormUrlEncoded
        @POST("appBanner/clickRecord")
        fun recordClick(@Field("id") id: Long): Observable<Result<String>>
    }

    companion object {
        private var instance: BannerApi? = null

        /** Built on first use, on the server of the environment the app runs in. */
        @Synchronized
        fun getInstance(context: Context): BannerApi {
            if (instance == null) {
                instance = BannerApi(Retrofit.Builder().baseUrl(BaseUrlProvider.getBaseUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(Service::class.java))
            }
            return instance!!
        }
    }
}
