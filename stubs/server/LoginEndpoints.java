/*
 * Part of the local replacement of the app's own servers: the login module's endpoints (LoginApi).
 * A code sent to a phone is kept per phone and purpose; a password is reset only with that code,
 * for an account the server holds (table "users", each user with a student id). The sign-ins and a
 * session refresh of a user it holds answer the user with a fresh token.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;

public final class LoginEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(LocalServer server) {
        server.on("POST", "/login/sendVerifyCode", LoginEndpoints::sendVerifyCode);
        server.on("POST", "/login/findPassword", LoginEndpoints::findPassword);
        server.on("POST", "/login/codeLogin", LoginEndpoints::codeLogin);
        server.on("POST", "/login/changeLogin", LoginEndpoints::changeLogin);
        server.on("POST", "/login/passwordLogin", LoginEndpoints::passwordLogin);
        server.on("POST", "/login/oneKeyLogin", LoginEndpoints::oneKeyLogin);
        server.on("POST", "/login/getBizToken", LoginEndpoints::bizToken);
        server.on("POST", "/login/getFaceCheckNum", LoginEndpoints::faceCheckNum);
        server.on("POST", "/login/checkFace", LoginEndpoints::checkFace);
        server.on("POST", "/login/checkLogoutFace", LoginEndpoints::checkFace);
        server.on("POST", "/login/registerFace", LoginEndpoints::registerFace);
        server.on("POST", "/login/delUserMode", LoginEndpoints::delUserMode);
        server.on("POST", "/login/checkVerifyCode", LoginEndpoints::checkVerifyCode);
        server.on("POST", "/login/logoutAudit", LoginEndpoints::logoutAudit);
        server.on("POST", "/login/deleteUser", LoginEndpoints::deleteUser);
        server.on("POST", "/login/register", LoginEndpoints::register);
        server.on("POST", "/login/refreshSession", LoginEndpoints::refreshSession);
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
            keepCode(state, mobile, String.valueOf(codeType), code);
        }
        return answer(0, "", new JsonObject());
    }

    /** The code now good for the phone and purpose, in place of the one sent before. */
    static void keepCode(ServerState state, String mobile, String codeType, String code) {
        state.table("verify_codes").removeIf(record -> mobile.equals(record.get("mobile").getAsString())
                && codeType.equals(record.get("codeType").getAsString()));
        JsonObject record = new JsonObject();
        record.addProperty("mobile", mobile);
        record.addProperty("codeType", codeType);
        record.addProperty("code", code);
        state.table("verify_codes").add(record);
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

    /**
     * Logs in with the code sent for login (type 11); an unknown phone is registered. On a device
     * the account has not used yet the answer is state -4 (verify the identity first), with the
     * phone Base64-encoded as the app reads it; the code the user holds then stays good for that
     * device check (type 3).
     */
    static MockResponse codeLogin(ServerRequest request, ServerState state) {
        String mobile = request.param("mobile");
        String deviceId = String.valueOf(request.param("deviceId"));
        synchronized (state) {
            if (mobile == null || !checkCode(state, mobile, "11", request.param("code"))) {
                return answer(-1, "验证码错误", null);
            }
            JsonObject user = state.find("users", "mobile", mobile);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", 1000 + state.table("users").size() + 1);
                user.addProperty("studentId", 50000 + user.get("id").getAsInt());
                user.addProperty("username", "学员" + mobile.substring(7));
                user.addProperty("mobile", mobile);
                user.addProperty("password", "");
                user.addProperty("picUrl", "");
                state.table("users").add(user);
            }
            JsonObject result = new JsonObject();
            if (!usesDevice(user, deviceId)) {
                JsonObject users = new JsonObject();
                users.addProperty("mobile", base64(mobile));
                result.add("users", users);
                keepCode(state, mobile, "3", request.param("code"));
                return answer(-4, "新设备登录，请验证身份", result);
            }
            JsonObject users = signedIn(user);
            users.addProperty("mobile", base64(mobile));
            result.add("users", users);
            result.addProperty("resultType", 1);
            return answer(0, "", result);
        }
    }

    /** Verifies the identity with the code sent for it (type 3) and adds the device to the account. */
    static MockResponse changeLogin(ServerRequest request, ServerState state) {
        String mobile = request.param("mobile");
        synchronized (state) {
            JsonObject user = mobile == null ? null : state.find("users", "mobile", mobile);
            if (user == null || !checkCode(state, mobile, "3", request.param("code"))) {
                return answer(-1, "验证码错误", null);
            }
            if (!user.has("devices")) {
                user.add("devices", new JsonArray());
            }
            user.getAsJsonArray("devices").add(String.valueOf(request.param("deviceId")));
            return answer(0, "", signedIn(user));
        }
    }

    /** Logs in with the password the server holds for the account. */
    static MockResponse passwordLogin(ServerRequest request, ServerState state) {
        String mobile = request.param("mobile");
        String password = request.param("password");
        synchronized (state) {
            JsonObject user = mobile == null ? null : state.find("users", "mobile", mobile);
            if (user == null || password == null || password.isEmpty()
                    || !password.equals(user.get("password").getAsString())) {
                return answer(-1, "账号或密码错误", null);
            }
            return answer(0, "", signedIn(user));
        }
    }

    /**
     * Logs in the phone that the carrier's login token stands for (table "onekey_tokens", token
     * to mobile). No carrier answers here, so only a token kept there is known.
     */
    static MockResponse oneKeyLogin(ServerRequest request, ServerState state) {
        String token = request.param("loginToken");
        synchronized (state) {
            JsonObject known = token == null ? null : state.find("onekey_tokens", "token", token);
            JsonObject user = known == null ? null : state.find("users", "mobile", known.get("mobile").getAsString());
            if (user == null) {
                return answer(-1, "一键登录失败，请使用其他方式登录", null);
            }
            return answer(0, "", signedIn(user));
        }
    }

    /** The face checks a user has left today (field "faceCheckNum", three when unset). */
    static int faceChecksLeft(JsonObject user) {
        return user.has("faceCheckNum") ? user.get("faceCheckNum").getAsInt() : 3;
    }

    static JsonObject userById(ServerState state, String userId) {
        return userId == null ? null : state.find("users", "id", userId);
    }

    /** Issues a token for one liveness detection of the user (table "face_tokens"). */
    static MockResponse bizToken(ServerRequest request, ServerState state) {
        synchronized (state) {
            JsonObject user = userById(state, request.param("userId"));
            if (user == null) {
                return answer(-1, "请先登录", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("token", Long.toHexString(RANDOM.nextLong()));
            record.add("userId", user.get("id"));
            state.table("face_tokens").add(record);
            JsonObject result = new JsonObject();
            result.add("token", record.get("token"));
            return answer(0, "", result);
        }
    }

    static MockResponse faceCheckNum(ServerRequest request, ServerState state) {
        synchronized (state) {
            JsonObject user = userById(state, request.param("userId"));
            if (user == null) {
                return answer(-1, "请先登录", null);
            }
            JsonObject result = new JsonObject();
            result.addProperty("checkNum", faceChecksLeft(user));
            return answer(0, "", result);
        }
    }

    /**
     * The liveness result of a detection token. Only the face service could mark a token passed,
     * and none can be had here, so a detection the app reports as passed (status 1) passes only
     * for a token the service marked.
     */
    static boolean livenessPassed(ServerState state, JsonObject user, String status, String bizToken) {
        JsonObject record = bizToken == null ? null : state.find("face_tokens", "token", bizToken);
        return "1".equals(status) && record != null && record.get("userId").equals(user.get("id"))
                && record.has("passed") && record.get("passed").getAsBoolean();
    }

    /**
     * Checks the face of the signed-in user (by login token). A pass on /login/checkLogoutFace
     * gives the code that cancelling the account takes; a failure uses up one of the day's checks.
     */
    static MockResponse checkFace(ServerRequest request, ServerState state) {
        synchronized (state) {
            String token = request.param("loginToken");
            JsonObject user = token == null || token.isEmpty() ? null : state.find("users", "token", token);
            if (user == null) {
                return answer(-1, "登录已失效", null);
            }
            JsonObject result = new JsonObject();
            boolean passed = livenessPassed(state, user, request.param("status"), request.param("bizToken"));
            if (passed) {
                String code = Long.toHexString(RANDOM.nextLong());
                user.addProperty("logoutCode", code);
                result.addProperty("code", code);
            } else {
                user.addProperty("faceCheckNum", Math.max(0, faceChecksLeft(user) - 1));
            }
            result.addProperty("checkStatus", passed);
            result.addProperty("checkNum", faceChecksLeft(user));
            return answer(0, "", result);
        }
    }

    /** Keeps the user's face from a passed detection; state -7 once no check is left today. */
    static MockResponse registerFace(ServerRequest request, ServerState state) {
        synchronized (state) {
            String token = request.param("loginToken");
            JsonObject user = token == null || token.isEmpty() ? null : state.find("users", "token", token);
            if (user == null) {
                return answer(-1, "登录已失效", null);
            }
            if (faceChecksLeft(user) <= 0) {
                return answer(-7, "今日人脸识别次数已用完", null);
            }
            if (!livenessPassed(state, user, "1", request.param("bizToken"))) {
                user.addProperty("faceCheckNum", faceChecksLeft(user) - 1);
                return answer(-1, "人脸识别未通过", null);
            }
            user.addProperty("face", true);
            return answer(0, "", "");
        }
    }

    /** An account with a face on file is cancelled after a face check (mode 1), else by SMS (2). */
    static MockResponse delUserMode(ServerRequest request, ServerState state) {
        synchronized (state) {
            JsonObject user = userById(state, request.param("userId"));
            if (user == null) {
                return answer(-1, "请先登录", null);
            }
            JsonObject result = new JsonObject();
            boolean face = user.has("face") && user.get("face").getAsBoolean();
            result.addProperty("logoutMode", face ? 1 : 2);
            result.addProperty("checkNum", faceChecksLeft(user));
            return answer(0, "", result);
        }
    }

    /** Checks the code sent for cancelling the account (type 8); gives the code the cancelling takes. */
    static MockResponse checkVerifyCode(ServerRequest request, ServerState state) {
        String mobile = request.param("mobile");
        synchronized (state) {
            JsonObject user = mobile == null ? null : state.find("users", "mobile", mobile);
            if (user == null || !checkCode(state, mobile, String.valueOf(request.param("codeType")), request.param("code"))) {
                return answer(-1, "验证码错误", null);
            }
            String code = Long.toHexString(RANDOM.nextLong());
            user.addProperty("logoutCode", code);
            return answer(0, "", code);
        }
    }

    static MockResponse logoutAudit(ServerRequest request, ServerState state) {
        synchronized (state) {
            JsonObject user = userById(state, request.param("userId"));
            if (user == null) {
                return answer(-1, "请先登录", null);
            }
            return Replies.ok(new JsonPrimitive(user.has("logoutAudit") && user.get("logoutAudit").getAsBoolean()));
        }
    }

    /** Takes the cancelling up for audit when the code from the SMS or face check matches (once). */
    static MockResponse deleteUser(ServerRequest request, ServerState state) {
        synchronized (state) {
            JsonObject user = userById(state, request.param("userId"));
            if (user == null) {
                return answer(-1, "请先登录", null);
            }
            String code = request.param("code");
            boolean matches = code != null && user.has("logoutCode") && code.equals(user.get("logoutCode").getAsString());
            if (matches) {
                user.remove("logoutCode");
                user.addProperty("logoutAudit", true);
            }
            JsonObject result = new JsonObject();
            result.addProperty("deleteStatus", matches);
            return answer(0, "", result);
        }
    }

    /**
     * Registers a new phone with the code sent for registering (type 1), keeping the password,
     * nickname, WeChat id and whether a study plan is wanted; the new user is signed in.
     */
    static MockResponse register(ServerRequest request, ServerState state) {
        String mobile = request.param("mobile");
        String password = request.param("password");
        synchronized (state) {
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return answer(-1, "手机号格式不正确", null);
            }
            if (state.find("users", "mobile", mobile) != null) {
                return answer(-1, "该手机号已注册", null);
            }
            if (password != null && (password.length() < 8 || password.length() > 20)) {
                return answer(-1, "密码长度为8-20位", null);
            }
            if (!checkCode(state, mobile, "1", request.param("code"))) {
                return answer(-1, "验证码错误", null);
            }
            String nick = request.param("nick");
            JsonObject user = new JsonObject();
            user.addProperty("id", 1000 + state.table("users").size() + 1);
            user.addProperty("studentId", 50000 + user.get("id").getAsInt());
            user.addProperty("username", nick == null || nick.isEmpty() ? "学员" + mobile.substring(7) : nick);
            user.addProperty("mobile", mobile);
            user.addProperty("password", password == null ? "" : password);
            user.addProperty("picUrl", "");
            user.addProperty("weixin", String.valueOf(request.param("wx")));
            user.addProperty("studyPlan", "2".equals(request.param("isPlan")));
            state.table("users").add(user);
            return answer(0, "", signedIn(user));
        }
    }

    /** An account without devices takes the first one it logs in on. */
    static boolean usesDevice(JsonObject user, String deviceId) {
        if (!user.has("devices") || user.getAsJsonArray("devices").size() == 0) {
            JsonArray devices = new JsonArray();
            devices.add(deviceId);
            user.add("devices", devices);
            return true;
        }
        for (com.google.gson.JsonElement device : user.getAsJsonArray("devices")) {
            if (device.getAsString().equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /** Renews the session of a user the server holds: the user as a sign-in answers it. */
    static MockResponse refreshSession(ServerRequest request, ServerState state) {
        synchronized (state) {
            JsonObject user = state.find("users", "id", String.valueOf(request.param("userId")));
            return user == null ? answer(-1, "登录已失效", null) : answer(0, "", signedIn(user));
        }
    }

    /** The user as the app keeps it (with the student id of the class system), with a fresh login token. */
    static JsonObject signedIn(JsonObject user) {
        JsonObject users = new JsonObject();
        for (String field : new String[]{"id", "studentId", "username", "mobile", "picUrl"}) {
            users.add(field, user.get(field));
        }
        users.addProperty("token", Long.toHexString(RANDOM.nextLong()));
        user.add("token", users.get("token"));
        return users;
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A code matches once: it is used up when it does. */
    static boolean checkCode(ServerState state, String mobile, String codeType, String code) {
        JsonObject record = state.find("verify_codes", "mobile", mobile, "codeType", codeType, "code", code);
        return record != null && state.table("verify_codes").remove(record);
    }

    /** Replies.answer with resInfo an object, or any other value as text. */
    static MockResponse answer(int state, String stateInfo, Object resInfo) {
        return Replies.answer(state, stateInfo, resInfo instanceof JsonObject ? (JsonObject) resInfo
                : resInfo != null ? new JsonPrimitive(resInfo.toString()) : null);
    }
}
