/*
 * Adds a millisecond timestamp and a SHA-256 signature to each POST and GET before it is sent;
 * SignUtils builds the signature from the request's parameters plus the app secret. POST form
 * bodies are rebuilt with the timestamp, the original fields and the sign; POST JSON bodies gain
 * timestamp and sign keys; GET requests get both appended to the query string. Other methods,
 * multipart bodies and bodies that are neither form nor JSON pass through unchanged. The secret
 * goes into the signed map but is never added to the request itself.
 */
package com.evdanix.push.alliance.network;

import com.evdanix.push.alliance.utils.SignUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public class SignInterceptor implements Interceptor {

    private String appSecret;

    public SignInterceptor(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request request = rebuildRequest(chain.request());
        return chain.proceed(request);
    }

    private void printResponse(Response response) {
        try {
            Charset UTF8 = StandardCharsets.UTF_8;
            ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody.byteStream(), UTF8));
            StringBuilder result = new StringBuilder();
            String line = reader.readLine();
            do {
                result.append(line);
                line = reader.readLine();
            } while (line != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Request rebuildRequest(Request origRequest) {

        if ("POST".equals(origRequest.method())) {
            return rebuildPostRequest(origRequest);
        } else if ("GET".equals(origRequest.method())) {
            return rebuildGetRequest(origRequest);
        }

        return origRequest;
    }

    private Request rebuildPostRequest(Request origRequest) {

        Map<String, String> args = new HashMap<>();

        final long timestamp = System.currentTimeMillis();

        args.put("timestamp", String.valueOf(timestamp));
        args.put("appSecret", appSecret);

        RequestBody body = origRequest.body();

        String method = origRequest.method();

        // Upper-casing lets subtypes such as json or vnd.api+json pass the JSON check below.
        String subtype = body.contentType() != null ? body.contentType().subtype().toUpperCase() : "";

        if (body instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();

            // The timestamp is written first and the original fields follow in their order; a
            // repeated name is appended again in the body, while in args it overwrites the earlier
            // value.
            bodyBuilder.add("timestamp", String.valueOf(timestamp));

            FormBody formBody = (FormBody) origRequest.body();

            int size = (formBody == null) ? 0 : formBody.size();

            for (int i = 0; i < size; i++) {

                bodyBuilder.add(formBody.name(i), formBody.value(i));

                args.put(formBody.name(i), formBody.value(i));
            }

            // A null result leaves the body without a sign field.
            String sign = SignUtils.signBySHA256(args, appSecret);
            if (sign != null) {
                bodyBuilder.add("sign", sign);
            }

            body = bodyBuilder.build();
        } else if (!(body instanceof MultipartBody) && subtype.contains("JSON")) {
            try {
                JSONObject jsonArgs;

                long size = body.contentLength();

                // A contentLength of 0 means an empty body, which would not parse as JSON; -1
                // (length unknown) still goes through the parser.
                if (size == 0) {
                    jsonArgs = new JSONObject();
                } else {
                    jsonArgs = new JSONObject(getParamContent(body));
                }

                jsonArgs.put("timestamp", timestamp);

                // In this branch args still holds only timestamp and appSecret, because the JSON
                // fields go into jsonArgs and not into args.
                String sign = SignUtils.signBySHA256(args, appSecret);
                if (sign != null) {
                    jsonArgs.put("sign", sign);
                }

                body = RequestBody.create(body.contentType(), jsonArgs.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return origRequest.newBuilder().method(method, body).build();
    }

    /**
     * writeTo copies the body into the buffer and readUtf8 decodes it as UTF-8, whatever charset
     * the content type declares.
     */
    private String getParamContent(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    private Request rebuildGetRequest(Request origRequest) {

        Map<String, String> args = new HashMap<>();

        final long timestamp = System.currentTimeMillis();

        args.put("timestamp", String.valueOf(timestamp));
        args.put("appSecret", appSecret);

        HttpUrl httpUrl = origRequest.url();
        Set<String> nameSet = httpUrl.queryParameterNames();
        for (String name : nameSet) {
            List<String> valueList = httpUrl.queryParameterValues(name);
            // Only the first value of a repeated query parameter enters the signature; a name with
            // no values maps to null.
            if (valueList != null && valueList.size() > 0) {
                args.put(name, valueList.get(0));
            } else {
                args.put(name, null);
            }
        }

        String url = origRequest.url().toString();

        StringBuilder stringBuilder = new StringBuilder(url);
        // 没有查询参数时以"?"开始查询串
        stringBuilder.append(url.contains("?") ? "&" : "?").append("timestamp=").append(timestamp);

        String sign = SignUtils.signBySHA256(args, appSecret);
        if (sign != null) {
            stringBuilder.append("&sign=").append(sign);
        }

        return origRequest.newBuilder().url(stringBuilder.toString()).build();
    }

}
