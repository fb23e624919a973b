package com.evdanix.signature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request on its way out: a GET gets a "signature" query parameter over its query
 * parameters, a POST with a form body a "signature" field over its fields (SignatureUtils.sign).
 * Other bodies go out unchanged.
 */
public class RequestInspector implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("GET".equals(request.method())) {
            HttpUrl url = request.url();
            List<SignatureUtils.Param> params = new ArrayList<>();
            for (int i = 0; i < url.querySize(); i++) {
                String value = url.queryParameterValue(i);
                params.add(new SignatureUtils.Param(url.queryParameterName(i), value == null ? "" : value));
            }
            HttpUrl signed = url.newBuilder().addQueryParameter("signature", SignatureUtils.sign(params)).build();
            request = request.newBuilder().url(signed).build();
        } else if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            List<SignatureUtils.Param> params = new ArrayList<>();
            for (int i = 0; i < body.size(); i++) {
                builder.add(body.name(i), body.value(i));
                params.add(new SignatureUtils.Param(body.name(i), body.value(i)));
            }
            builder.add("signature", SignatureUtils.sign(params));
            request = request.newBuilder().post(builder.build()).build();
        }
        return chain.proceed(request);
    }
}
