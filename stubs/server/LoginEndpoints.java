/*
 * Part of the local replacement of the app's own servers: the login module's endpoints (LoginApi).
 * A code sent to a phone is kept per phone and purpose; a password is reset only with that code,
 * for an account the server holds (table "users").
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import okhttp3.mockwebserver.MockResponse;

public final class LoginEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/login/sendVerifyCode", LoginEndpoints::sendVerifyCode);
        server.on("POST", "/login/findPassword", LoginEndpoints::findPassword);
    }

    /** Keeps a new six-digit code for the phone and purpose (table "verify_codes"). */
    static MockResponse sendVerifyCode(ServerRequest request, ServerState state) {
        String mobile = request.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return answer(-1, "手机号格式不正确", null);
        }
        String codeType = request.param("codeType");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (state) {
            state.table("verify_codes").removeIf(record -> mobile.equals(record.get("mobile").getAsString())
                    && String.valueOf(codeType).equals(record.get("codeType").getAsString()));
            JsonObject record = new JsonObject();
            record.addProperty("mobile", mobile);
            record.addProperty("codeType", String.valueOf(codeType));
            record.addProperty("code", code);
            state.table("verify_codes").add(record);
        }
        return answer(0, "", new JsonObject());
    }

    /** Sets the account's new password when the code sent for finding the password (type 2) matches. */
    static MockResponse findPassword(ServerRequest request, ServerState state) {
        String mobile = request.param("mobile");
        String password = request.param("password");
        String code = request.param("code");
        synchronized (state) {
            JsonObject user = mobile == null ? null : state.find("users", "mobile", mobile);
            if (user == null) {
                return answer(-1, "该手机号未注册", null);
            }
            if (!checkCode(state, mobile, "2", code)) {
                return answer(-1, "验证码错误", null);
            }
            if (password == null || password.length() < 8 || password.length() > 20) {
                return answer(-1, "密码长度为8-20位", null);
            }
            user.addProperty("password", password);
        }
        return answer(0, "", "");
    }

    /** A code matches once: it is used up when it does. */
    static boolean checkCode(ServerState state, String mobile, String codeType, String code) {
        for (JsonObject record : state.table("verify_codes")) {
            if (record.get("mobile").getAsString().equals(mobile)
                    && record.get("codeType").getAsString().equals(codeType)
                    && record.get("code").getAsString().equals(code)) {
                state.table("verify_codes").remove(record);
                return true;
            }
        }
        return false;
    }

    static MockResponse answer(int state, String stateInfo, Object resInfo) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("stateInfo", stateInfo);
        if (resInfo instanceof JsonObject) {
            body.add("resInfo", (JsonObject) resInfo);
        } else if (resInfo != null) {
            body.addProperty("resInfo", resInfo.toString());
        }
        return LocalServer.json(200, body.toString());
    }
}
