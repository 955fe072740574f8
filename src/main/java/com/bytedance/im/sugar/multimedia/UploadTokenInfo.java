package com.bytedance.im.sugar.multimedia;

import com.bytedance.im.core.proto.GetUploadTokenResponseBody;
import com.bytedance.im.core.proto.MediaTokenType;

import java.util.List;

/**
 * The credentials the server gave for uploading media: the upload hosts, the token and keys, and
 * where the upload goes (space name, or service id for ImageX).
 */
public class UploadTokenInfo {

    private final String accessKey;
    private final List<String> hosts;
    private final String token;
    private final MediaTokenType tokenType;
    private final String secretAccessKey;
    private final String spaceName;
    private final String serviceId;

    public UploadTokenInfo(GetUploadTokenResponseBody body) {
        accessKey = body.access_key;
        hosts = body.hosts;
        token = body.token;
        tokenType = body.token_type;
        secretAccessKey = body.secret_access_key;
        spaceName = body.space_name;
        serviceId = body.service_id;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public String getToken() {
        return token;
    }

    public MediaTokenType getTokenType() {
        return tokenType;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getServiceId() {
        return serviceId;
    }
}
