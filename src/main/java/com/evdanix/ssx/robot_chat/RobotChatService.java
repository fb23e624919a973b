/*
 * Builds a Retrofit client for the guide host chosen from environment flags, and uses it in init
 * to fetch per-sku jump entries. init RSA-encrypts a JSON of app type and sku, URL-encodes it,
 * sends it with the current time, and on an io thread swaps the static infoBeans list for the
 * response data. getConfigBean later scans that shared list by scene, so it finds nothing until
 * the request has succeeded. Each makeCall builds a fresh client whose interceptor rewrites
 * resInfo values before Gson parses them.
 */
package com.evdanix.ssx.robot_chat;

import android.content.Context;
import android.util.Base64;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.signature.RequestLogInspector;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RobotChatService {
    private static RobotChatService instance = null;
    private static final String BASE_RELEASE_URL = "https://guide.api.example";
    private static final String BASE_RDTEST_URL = "http://guide.api.rd.example";
    private static final String BASE_TEST_URL = "http://guide.api.test.example";

    private RobotChatService() {
    }

    public static RobotChatService getInstance() {
        if (instance == null) {
            // The holder class is initialised by the JVM on first access, so HOLDER is created
            // once; instance only caches it.
            instance = RobotChatServiceHolder.HOLDER;
        }
        return instance;
    }

    /**
     * Replaced as a whole by init's subscriber, never appended to; stays empty until the request
     * succeeds.
     */
    public static List<AppJumpInfoBean> infoBeans = new ArrayList<>();

    public static RobotChatAPI makeCall() {
        String baseUrl;
        // The flags shifted right by 15 bits pick the host: 3 gives test, 5 gives rdtest, anything
        // else release; for example flags of 98304 shift to 3.
        switch (AppEnvironment.getEnvFlags()>>15) {
            case 3:
                baseUrl = BASE_TEST_URL;
                break;
            case 5:
                baseUrl = BASE_RDTEST_URL;
                break;
            default:
                baseUrl = BASE_RELEASE_URL;
                break;
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Bodies are logged on the test hosts only; the release host logs nothing.
        interceptor.setLevel(baseUrl.equals(BASE_RELEASE_URL)
                ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(new OkHttpClient().newBuilder().addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    ResponseBody responseBody = response.body();
                    // string() consumes the body, so a new body with the same content type has to
                    // be built below.
                    String content = responseBody.string();
                    // Only a resInfo of -1 or an empty string that closes its object is rewritten,
                    // e.g. {"resInfo":-1} becomes {"resInfo":null}; other values pass unchanged.
                    if (content.contains("resInfo\":-1}"))
                        content = content.replace("resInfo\":-1}", "resInfo\":null}");
                    if (content.contains("resInfo\":\"\"}"))
                        content = content.replace("resInfo\":\"\"}", "resInfo\":null}");
                    ResponseBody newBody = ResponseBody.create(responseBody.contentType(), content);
                    return response.newBuilder().body(newBody).build();
                }).addInterceptor(new RequestLogInspector())
                        .addInterceptor(interceptor)
                        .hostnameVerifier((hostName, session) ->
                                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session))
                        .build())
                .build();
        return retrofit.create(RobotChatAPI.class);
    }

    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJGTIkIs1Xb5IWZzIwKSEVXwIYUkcOF29TSGNyWwaMLvm83KPcE5CTkUMa7uW3L47TqEt6M6hdqzMCYauxHzOGHjxFWhz1vuZnjC2liLLYcS3m+8Hb7sTaf+oVljf4reE18wcHku0ZRvh/ZG0xLOXBl2BfycM9TCz0M0pv0XScAwIDAQAB";
    /**
     * Errors while building or encrypting the payload are caught and printed, and request errors
     * go to the error consumer, so infoBeans keeps its previous value.
     */
    public static void init(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", AppEnvironment.getAppType());
        map.put("sku", FrameHelper.getSku(context));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        try {
            String result = encryptWithRSA(json, PUBLIC_KEY);
            // The Base64 ciphertext can contain +, / and = and, with Base64.DEFAULT, line breaks,
            // so it is URL-encoded as UTF-8 before being sent.
            String data = URLEncoder.encode(result, String.valueOf(StandardCharsets.UTF_8));
            makeCall().getSkuJumpInfo(data, System.currentTimeMillis()).map(dataBean -> {
                // A null bean or empty data maps to an empty list rather than null.
                if (dataBean == null || dataBean.getData().size() == 0) return new ArrayList<>();
                else return dataBean.getData();
            }).subscribeOn(Schedulers.io()).subscribe(list -> {
                    infoBeans = list;
            },throwable -> {
                throwable.printStackTrace();
            }).isDisposed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the Base64 X.509 key, encrypts the UTF-8 bytes with PKCS#1 v1.5 padding and returns
     * Base64 text; input longer than the key size in bytes minus 11 makes doFinal throw.
     */
    public static String encryptWithRSA(String originalText, String publicKeyStr) throws Exception {
        // 将公钥字符串解码
        byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // 使用X.509编码规范重新构造公钥对象
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        //返回公共密钥 publicKey
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

        // 使用公钥加密数据
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedBytes = cipher.doFinal(originalText.getBytes(StandardCharsets.UTF_8));

        // 将加密后的字节数组编码为Base64字符串
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    /**
     * Returns the first entry whose scene matches, or null if none does or the list has not been
     * loaded yet.
     */
    public  AppJumpInfoBean getConfigBean(int scene){
        for (AppJumpInfoBean infoBean : infoBeans) {
            if (scene == infoBean.getScene()){
                return infoBean;
            }
        }
        return null;
    }

    /**
     * Scenes and event numbers are the same value here; the number is returned unchanged.
     */
    public int getSceneByEventNumber(int eventNumber) {
        return eventNumber;
    }

    private static class RobotChatServiceHolder {
        private static final RobotChatService HOLDER = new RobotChatService();
    }
}
