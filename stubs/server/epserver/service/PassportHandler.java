package epserver.service;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The account SDK's sign-in service (passport), not rebuilt: a plain stand-in that lets the
 * account code run. The account is the server's one user (USER_ID, its "user" row). A device
 * signs in when that account is known here (device one-login); a phone number signs in with the
 * last code issued to it (the "sms_code" rows: mobile, code, used), which makes the account's row
 * when missing and sets its mobile. A sign-in opens the session (the one "passport_session" row,
 * with its session_key); sign-out ends it. A phone number is changed with a code sent to the new
 * number and, when a ticket is sent, the ticket that a code sent to the old number earned
 * (validate_code); the account's bound platforms (none here) and whether a number is the
 * account's are told; the signed-in user's name is changed (not to a blank one). Sign-in through
 * another app or a carrier is refused: neither is on this machine.
 */
public final class PassportHandler extends ServiceHandler {
    public static final int NO_ACCOUNT = 1011;
    public static final int WRONG_CODE = 1202;
    public static final int NO_SESSION = 1004;
    public static final int NOT_HERE = 1012;
    public static final int WRONG_TICKET = 1205;

    private final SecureRandom random = new SecureRandom();

    @Override
    protected void routes(ApiServer server) {
        server.post("/passport/device/can_one_login/", r -> obj("can_one_login", users().get(USER_ID) != null));
        server.post("/passport/device/one_login/", r -> {
            JsonObject user = users().get(USER_ID);
            if (user == null) {
                throw new ApiError(NO_ACCOUNT, "no account has signed in on this device");
            }
            return signIn(user);
        });
        server.post("/passport/mobile/send_code/v1/", r -> {
            String mobile = mobile(r);
            codes().remove(c -> mobile.equals(Store.str(c, "mobile")));
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes().insert(obj("mobile", mobile, "code", code, "type", r.integer("type", 0), "used", false));
            return obj("mobile", mobile);
        });
        server.post("/passport/mobile/sms_login/", r -> {
            String mobile = mobile(r);
            useCode(mobile, r.str("code"));
            JsonObject user = users().get(USER_ID);
            if (user == null) {
                user = users().insert(obj("user_id", USER_ID, "user_id_str", String.valueOf(USER_ID), "name", "", "avatar", ""));
            }
            user.addProperty("mobile", mobile);
            return signIn(user);
        });
        server.post("/passport/user/logout/", r -> {
            sessions().remove(s -> true);
            return new JsonObject();
        });
        server.post("/passport/account/info/v2/", r -> account(users().require(session(r), "user"), r.str("session_key")));
        server.post("/passport/user/update/", r -> {
            JsonObject user = users().require(session(r), "user");
            if (r.str("name") != null) {
                if (r.str("name").trim().isEmpty()) {
                    throw ApiError.badParam("name");
                }
                user.addProperty("name", r.str("name"));
            }
            return account(user, r.str("session_key"));
        });
        server.post("/passport/user/platforms/", r -> {
            users().require(session(r), "user");
            JsonObject platforms = new JsonObject();
            platforms.add("platforms", new com.google.gson.JsonArray());
            return platforms;
        });
        server.post("/passport/mobile/check/", r -> {
            JsonObject user = users().require(session(r), "user");
            return obj("is_current", mobile(r).equals(Store.str(user, "mobile")));
        });
        server.post("/passport/mobile/validate_code/v1/", r -> {
            long userId = session(r);
            useCode(Store.str(users().require(userId, "user"), "mobile"), r.str("code"));
            String ticket = UUID.randomUUID().toString().replace("-", "");
            sessions().where(s -> Store.lng(s, "user_id") == userId).forEach(s -> s.addProperty("ticket", ticket));
            return obj("ticket", ticket);
        });
        server.post("/passport/mobile/change/v1/", r -> {
            long userId = session(r);
            JsonObject user = users().require(userId, "user");
            String mobile = mobile(r);
            if (r.str("ticket") != null && sessions().where(s -> Store.lng(s, "user_id") == userId
                    && r.str("ticket").equals(Store.str(s, "ticket"))).isEmpty()) {
                throw new ApiError(WRONG_TICKET, "the old number was not verified");
            }
            useCode(mobile, r.str("code"));
            user.addProperty("mobile", mobile);
            return account(user, r.str("session_key"));
        });
        server.post("/passport/auth/login/", r -> {
            throw new ApiError(NOT_HERE, "sign-in through another app is not available here");
        });
        server.post("/passport/mobile/one_login/", r -> {
            throw new ApiError(NOT_HERE, "carrier sign-in is not available here");
        });
    }

    private Store.Table codes() {
        return store.table("sms_code", "code_id");
    }

    private Store.Table sessions() {
        return store.table("passport_session", "session_id");
    }

    private static String mobile(ApiRequest r) throws ApiError {
        String mobile = r.str("mobile") == null ? "" : r.str("mobile").replace(" ", "");
        if (!mobile.matches("\\d{11}")) {
            throw ApiError.badParam("mobile");
        }
        return mobile;
    }

    /** The last code issued to the number must match; a code is used once. */
    private void useCode(String mobile, String code) throws ApiError {
        List<JsonObject> issued = codes().where(c -> mobile.equals(Store.str(c, "mobile"))
                && !c.get("used").getAsBoolean());
        if (issued.isEmpty() || !Store.str(issued.get(0), "code").equals(code)) {
            throw new ApiError(WRONG_CODE, "wrong code");
        }
        issued.get(0).addProperty("used", true);
    }

    /** The signed-in user's id; a call without the session's key has none. */
    private long session(ApiRequest r) throws ApiError {
        String key = r.str("session_key");
        List<JsonObject> found = sessions().where(s -> Store.str(s, "session_key").equals(key));
        if (found.isEmpty()) {
            throw new ApiError(NO_SESSION, "not signed in");
        }
        return Store.lng(found.get(0), "user_id");
    }

    private JsonObject signIn(JsonObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions().remove(s -> true);
        sessions().insert(obj("user_id", Store.lng(user, "user_id"), "session_key", key));
        return account(user, key);
    }

    private static JsonObject account(JsonObject user, String sessionKey) {
        return obj("user_id", String.valueOf(Store.lng(user, "user_id")), "name", Store.str(user, "name"),
                "avatar_url", Store.str(user, "avatar"), "mobile", Store.str(user, "mobile"), "session_key", sessionKey);
    }
}
