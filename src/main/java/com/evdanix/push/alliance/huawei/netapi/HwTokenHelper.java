/*
 * Obtains an OAuth client-credentials access token for the configured client id and secret and
 * keeps it in the HwSpUtils preference cache. requestToken refreshes in the background through
 * RxJava, but skips the call while less than 30% of the cached lifetime has passed.
 * syncRequestToken blocks on a Retrofit Call and returns the new bean; HwTokenInterceptor uses it
 * when the cached token is missing or fully expired. Both paths store a token only if
 * HwSpUtils.saveToken accepts it, and readers get the saved value through getAuthTokenBean and
 * isTokenExpired.
 */
package com.evdanix.push.alliance.huawei.netapi;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.push.alliance.huawei.beans.AuthTokenBean;
import com.evdanix.push.alliance.huawei.utils.HwSpUtils;
import com.evdanix.push.alliance.network.HttpObserver;
import com.evdanix.push.alliance.network.SchedulerTransformer;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public final class HwTokenHelper {

    private final Context context;

    private final String oa2ClientId;
    private final String oa2ClientSecret;

    private final HwAuthenApi hwAuthenApi;

    public HwTokenHelper(Context context, String oa2ClientId, String oa2ClientSecret) {
        this.context = context;
        this.oa2ClientId = oa2ClientId;
        this.oa2ClientSecret = oa2ClientSecret;

        this.hwAuthenApi = HwAuthenApiFactory.create();

    }

    /**
     * 异步请求获取access_token，token未临近过期时不发起请求
     */
    public void requestToken() {

        // Example: with expires_in 3600 s saved at elapsed time 0, this check stays false until
        // 1,080,000 ms (30% of 3,600,000 ms) have passed, so no request is sent before then.
        if (!HwSpUtils.isTokenExpiredS3(context)) {
            return;
        }

        hwAuthenApi.getAuthToken("client_credentials", oa2ClientId, oa2ClientSecret)
                .compose(new SchedulerTransformer<>())
                .subscribe(new HttpObserver<>(
                        bean -> {
                            Log.d("PushAlliance", "requestToken save access_token！");

                            HwSpUtils.saveToken(context, bean);
                        },
                        e -> Log.e("PushAlliance", "requestToken err=" + e)));

    }

    /**
     * 同步请求获取access_token，需要在子线程使用，在主线程调用直接返回null
     */
    public AuthTokenBean syncRequestToken() {

        // A blocking execute on the main thread would stall the UI, and Android rejects network
        // work there, so callers on that thread get null and no token.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Log.e("PushAlliance", "syncRequestToken cannot run on the main thread！");
            return null;
        }

        Call<AuthTokenBean> call = hwAuthenApi.getSyncAuthToken("client_credentials",
                oa2ClientId, oa2ClientSecret);
        try {

            Response<AuthTokenBean> response = call.execute();

            if (response.code() == 200 && response.body() != null) {

                AuthTokenBean authTokenBean = response.body();

                // A 200 reply with an empty token or a non-positive lifetime falls through to null
                // and leaves the cache untouched; non-200 codes and IO failures do the same.
                if (!TextUtils.isEmpty(authTokenBean.getAccess_token()) &&
                        authTokenBean.getExpires_in() > 0) {

                    Log.d("PushAlliance", "syncRequestToken save access_token！");

                    HwSpUtils.saveToken(context, authTokenBean);

                    return authTokenBean;
                }
            }

        } catch (IOException e) {

            Log.e("PushAlliance", "syncRequestToken err=" + e.getMessage());

            e.printStackTrace();
        }

        return null;
    }

    public AuthTokenBean getAuthTokenBean() {
        return HwSpUtils.getAuthTokenBean(context);
    }

    public boolean isTokenExpired() {
        return HwSpUtils.isTokenExpired(context);
    }

}
