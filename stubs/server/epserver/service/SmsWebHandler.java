package epserver.service;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * SmsWebApiService: a stand-in for the SMS gateway (a sign-in service, not rebuilt). It makes a
 * six-digit code for the mobile and keeps it in the store's "sms_code" rows, where whoever stands
 * for the phone reads it; a code holds for ten minutes and is used once.
 */
public final class SmsWebHandler extends ServiceHandler {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    protected void routes(ApiServer server) {
        Store.Table codes = store.table("sms_code", "code_id");
        server.get("/ep/web/sms/send_code/", r -> {
            String mobile = r.requireStr("mobile");
            if (!mobile.matches("\\+?[0-9]{6,15}")) {
                throw ApiError.badParam("mobile");
            }
            codes.remove(c -> mobile.equals(Store.str(c, "mobile")));
            codes.insert(obj("mobile", mobile, "scene", r.integer("scene", 0), "code", String.format("%06d", RANDOM.nextInt(1_000_000)),
                    "expire_time", now() + 600));
            return new JsonObject();
        });
    }

    /** Passes when code is the one last sent to mobile and still valid; uses it up. */
    static void checkCode(Store store, String mobile, String code) throws ApiError {
        Store.Table codes = store.table("sms_code", "code_id");
        List<JsonObject> sent = codes.where(c -> mobile.equals(Store.str(c, "mobile")) && code.equals(Store.str(c, "code"))
                && Store.lng(c, "expire_time") >= now());
        if (sent.isEmpty()) {
            throw new ApiError(ApiError.DENIED, "wrong or expired code");
        }
        codes.remove(c -> c == sent.get(0));
    }
}
