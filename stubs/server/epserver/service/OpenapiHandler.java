package epserver.service;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * OpenapiService: signed, expiring links to the resources the store holds ("resource" rows:
 * resource_key, url, width, height), play tokens for its videos and upload credentials, each
 * made fresh and kept ("play_token", "upload_auth"), and the uploader's files ("upload").
 */
public final class OpenapiHandler extends ServiceHandler {
    private final String secret = UUID.randomUUID().toString();
    private Store.Table resources;

    @Override
    protected void routes(ApiServer server) {
        resources = store.table("resource", "resource_id");
        server.get("/ep/openapi/get_image_resource_url/", r -> obj("resource_url", signedUrl(r.requireStr("resource_key"), r.lng("expire_time", 3600))));
        server.get("/ep/openapi/get_file_resource_url/", r -> obj("resource_url", signedUrl(r.requireStr("resource_key"), r.lng("expire_time", 3600))));
        server.get("/ep/openapi/get_image/", r -> obj("image", image(r.requireStr("resource_key"), r.lng("expire_time", 3600), r.integer("width", 0), r.integer("height", 0))));
        server.post("/ep/openapi/batch_get_image_resources/", r -> {
            List<JsonObject> images = new ArrayList<>();
            for (JsonObject given : r.objects("image_info_list")) {
                long expire = Store.lng(given, "expire_time");
                images.add(image(Store.str(given, "uri"), expire > 0 ? expire : 3600, 0, 0));
            }
            return obj("image_list", array(images));
        });
        server.get("/ep/openapi/video_play_auth_token/", r -> {
            String videoId = r.requireStr("video_id");
            if (store.table("video", "video_row_id").where(v -> videoId.equals(Store.str(v, "video_id"))).isEmpty()) {
                throw ApiError.notFound("video " + videoId);
            }
            String token = sign(videoId + ":" + r.str("scene") + ":" + r.str("scene_id") + ":" + UUID.randomUUID());
            store.table("play_token", "token_id").insert(obj("video_id", videoId, "token", token, "user_id", USER_ID, "create_time", now()));
            return obj("play_auth_token", token);
        });
        server.get("/ep/openapi/get_auth/", r -> {
            // the upload token's times are in milliseconds, as the uploader's token cache reads them
            long now = System.currentTimeMillis();
            JsonObject token = obj("access_key_id", UUID.randomUUID().toString().replace("-", ""),
                    "secret_access_key", UUID.randomUUID().toString().replace("-", ""), "session_token", UUID.randomUUID().toString(),
                    "current_time", String.valueOf(now), "expired_time", String.valueOf(now + 3600_000L));
            store.table("upload_auth", "auth_id").insert(obj("scene", r.integer("scene", 0), "token", token, "user_id", USER_ID));
            return obj("AuthSha1", sign(Store.str(token, "access_key_id") + Store.str(token, "session_token")), "token", token);
        });
        // the uploader's file upload (see com.ss.bduploader.Upload): kept as an "upload" row under a new key,
        // for a session token get_auth handed out; the answer is the bare {"key": ...} the uploader reads
        server.post("/upload", r -> {
            String session = r.headers.getOrDefault("x-session-token", "");
            if (store.table("upload_auth", "auth_id").where(a -> session.equals(Store.str(a.getAsJsonObject("token"), "session_token"))).isEmpty()) {
                throw ApiError.badParam("session token");
            }
            String key = "tos-" + UUID.randomUUID().toString().replace("-", "");
            store.table("upload", "upload_id").insert(obj("key", key, "space", r.str("space"), "type", r.str("type"), "size", r.body.length,
                    "user_id", USER_ID, "create_time", now()));
            return new ApiServer.Raw("application/json", obj("key", key).toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private JsonObject resource(String key) throws ApiError {
        List<JsonObject> found = resources.where(x -> key.equals(Store.str(x, "resource_key")));
        if (found.isEmpty()) {
            throw ApiError.notFound("resource " + key);
        }
        return found.get(0);
    }

    private String signedUrl(String key, long expireSeconds) throws ApiError {
        String url = Store.str(resource(key), "url");
        long expires = now() + expireSeconds;
        return url + (url.contains("?") ? "&" : "?") + "x-expires=" + expires + "&x-signature=" + sign(key + ":" + expires);
    }

    private JsonObject image(String key, long expireSeconds, int width, int height) throws ApiError {
        JsonObject row = resource(key);
        return obj("uri", key, "width", width > 0 ? width : Store.lng(row, "width"), "height", height > 0 ? height : Store.lng(row, "height"),
                "url_list", array(List.of(obj("url", signedUrl(key, expireSeconds)))));
    }

    private String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((secret + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
