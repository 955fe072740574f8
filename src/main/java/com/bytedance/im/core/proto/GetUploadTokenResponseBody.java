/*
 * Wire protobuf message holding upload credentials and settings: access key, repeated hosts,
 * token, token type, secret key, space name and service id, under tags 1 to 7. It is registered as
 * an extension body under key 2003 in ResponseBody's adapter map, which is a different map from
 * the request side's, even though the number is the same. The private nested adapter encodes the
 * fields in tag order, followed by any kept unknown bytes. Its decode step fills a Builder,
 * appending to hosts for each tag-2 entry and overwriting the single-valued fields. build() then
 * copies the hosts list into an unmodifiable one.
 */
package com.bytedance.im.core.proto;

import com.bytedance.im.core.internal.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetUploadTokenResponseBody extends Message<GetUploadTokenResponseBody, GetUploadTokenResponseBody.Builder> implements IWireExtensionMsg {
    public static final ProtoAdapter<GetUploadTokenResponseBody> ADAPTER;
    public static final String DEFAULT_ACCESS_KEY = "";
    public static final String DEFAULT_SECRET_ACCESS_KEY = "";
    public static final String DEFAULT_SERVICE_ID = "";
    public static final String DEFAULT_SPACE_NAME = "";
    public static final String DEFAULT_TOKEN = "";
    /**
     * Not applied when building: an unset token_type stays null and is omitted on encode.
     */
    public static final MediaTokenType DEFAULT_TOKEN_TYPE;
    public static final int ResponseBody_EXTENSION_TAG = 2003;
    private static final long serialVersionUID = 0;
    @SerializedName("access_key")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String access_key;
    @SerializedName("hosts")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> hosts;
    @SerializedName("secret_access_key")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String secret_access_key;
    @SerializedName("service_id")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String service_id;
    @SerializedName("space_name")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String space_name;
    @SerializedName("token")
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String token;
    @SerializedName("token_type")
    @WireField(adapter = "com.bytedance.im.core.proto.MediaTokenType#ADAPTER", tag = 4)
    public final MediaTokenType token_type;

    static {
        ADAPTER = new ProtoAdapter_GetUploadTokenResponseBody();
        DEFAULT_TOKEN_TYPE = MediaTokenType.VSDK;
        // Makes this adapter reachable through ResponseBody's adapter under the extension tag.
        // This happens once, at class initialisation.
        ResponseBody.ProtoAdapter_ResponseBody.adapterMap.put(Integer.valueOf(ResponseBody_EXTENSION_TAG), ADAPTER);
    }

    public static void registerAdapter() {
        // Repeats the static put. It replaces the entry for 2003 with the same adapter.
        ResponseBody.ProtoAdapter_ResponseBody.adapterMap.put(Integer.valueOf(ResponseBody_EXTENSION_TAG), ADAPTER);
    }

    /**
     * The parameter order follows the tag numbers 1 to 7, not the order of the field declarations.
     */
    public GetUploadTokenResponseBody(String accessKey, List<String> hostList, String token, MediaTokenType tokenType, String secretAccessKey, String spaceName, String serviceId) {
        this(accessKey, hostList, token, tokenType, secretAccessKey, spaceName, serviceId, ByteString.EMPTY);
    }

    public GetUploadTokenResponseBody(String accessKey, List<String> hostList, String token, MediaTokenType tokenType, String secretAccessKey, String spaceName, String serviceId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.access_key = accessKey;
        // Wire rejects a null list here with a NullPointerException naming "hosts". The message
        // keeps its own copy, which cannot be modified, so later changes to the caller's list do
        // not reach it.
        this.hosts = Internal.immutableCopyOf("hosts", hostList);
        this.token = token;
        this.token_type = tokenType;
        this.secret_access_key = secretAccessKey;
        this.space_name = spaceName;
        this.service_id = serviceId;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.access_key = this.access_key;
        // Gives the builder a mutable copy of hosts, so adding to builder.hosts leaves this
        // message unchanged.
        builder.hosts = Internal.copyOf("hosts", this.hosts);
        builder.token = this.token;
        builder.token_type = this.token_type;
        builder.secret_access_key = this.secret_access_key;
        builder.space_name = this.space_name;
        builder.service_id = this.service_id;
        // Carries unknown fields over so that a rebuilt message writes them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public String toString() {
        // Gson output includes every field under its @SerializedName key, prefixed by the class
        // name.
        return "GetUploadTokenResponseBody" + GsonUtil.GSON.toJson(this).toString();
    }

    public static final class Builder extends Message.Builder<GetUploadTokenResponseBody, Builder> {
        public String access_key;
        public String secret_access_key;
        public String service_id;
        public String space_name;
        public String token;
        public MediaTokenType token_type;
        /**
         * Starts as an empty list rather than null, so decode can append directly and a build with
         * no hosts yields an empty list.
         */
        public List<String> hosts = Internal.newMutableList();

        @Override // com.squareup.wire.Message.Builder
        public GetUploadTokenResponseBody build() {
            return new GetUploadTokenResponseBody(this.access_key, this.hosts, this.token, this.token_type, this.secret_access_key, this.space_name, this.service_id, super.buildUnknownFields());
        }

        public Builder access_key(String accessKey) {
            this.access_key = accessKey;
            return this;
        }

        public Builder secret_access_key(String secretAccessKey) {
            this.secret_access_key = secretAccessKey;
            return this;
        }

        public Builder service_id(String serviceId) {
            this.service_id = serviceId;
            return this;
        }

        public Builder space_name(String spaceName) {
            this.space_name = spaceName;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder token_type(MediaTokenType tokenType) {
            this.token_type = tokenType;
            return this;
        }

        public Builder hosts(List<String> hostList) {
            // Throws if the list is null or contains a null element. The list is stored as given
            // and copied only by build().
            Internal.checkElementsNotNull(hostList);
            this.hosts = hostList;
            return this;
        }
    }

    private static final class ProtoAdapter_GetUploadTokenResponseBody extends ProtoAdapter<GetUploadTokenResponseBody> {
        ProtoAdapter_GetUploadTokenResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUploadTokenResponseBody.class);
        }

        public int encodedSize(GetUploadTokenResponseBody getUploadTokenResponseBody) {
            // Null fields and an empty hosts list add 0 bytes. For example, hosts ["a", "bb"]
            // costs (1 key + 1 length + 1) + (1 key + 1 length + 2) = 7 bytes, since each string
            // gets its own key.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, getUploadTokenResponseBody.access_key) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, getUploadTokenResponseBody.hosts) + ProtoAdapter.STRING.encodedSizeWithTag(3, getUploadTokenResponseBody.token) + MediaTokenType.ADAPTER.encodedSizeWithTag(4, getUploadTokenResponseBody.token_type) + ProtoAdapter.STRING.encodedSizeWithTag(5, getUploadTokenResponseBody.secret_access_key) + ProtoAdapter.STRING.encodedSizeWithTag(6, getUploadTokenResponseBody.space_name) + ProtoAdapter.STRING.encodedSizeWithTag(7, getUploadTokenResponseBody.service_id) + getUploadTokenResponseBody.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, GetUploadTokenResponseBody getUploadTokenResponseBody) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, getUploadTokenResponseBody.access_key);
            // Writes one tag-2 entry per host, in list order. An empty list writes nothing.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 2, getUploadTokenResponseBody.hosts);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, getUploadTokenResponseBody.token);
            MediaTokenType.ADAPTER.encodeWithTag(protoWriter, 4, getUploadTokenResponseBody.token_type);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, getUploadTokenResponseBody.secret_access_key);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, getUploadTokenResponseBody.space_name);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, getUploadTokenResponseBody.service_id);
            // Unknown fields are written last, exactly as they were stored.
            protoWriter.writeBytes(getUploadTokenResponseBody.unknownFields());
        }

        public GetUploadTokenResponseBody decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // A tag of -1 means the message has been fully read. endMessage closes it using
                // the token from beginMessage.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    if (nextTag != 2) {
                        if (nextTag != 3) {
                            if (nextTag != 4) {
                                if (nextTag != 5) {
                                    if (nextTag != 6) {
                                        if (nextTag != 7) {
                                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                                            // A tag outside 1 to 7 is decoded with the raw adapter
                                            // for its wire encoding and kept, so it is written
                                            // again on encode.
                                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                                        } else {
                                            builder.service_id(ProtoAdapter.STRING.decode(protoReader));
                                        }
                                    } else {
                                        builder.space_name(ProtoAdapter.STRING.decode(protoReader));
                                    }
                                } else {
                                    builder.secret_access_key(ProtoAdapter.STRING.decode(protoReader));
                                }
                            } else {
                                try {
                                    builder.token_type(MediaTokenType.ADAPTER.decode(protoReader));
                                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                    // An enum number that MediaTokenType does not define is kept
                                    // as a varint unknown field under tag 4, so a round trip
                                    // preserves it. token_type is left unchanged.
                                    builder.addUnknownField(nextTag, FieldEncoding.VARINT, Long.valueOf((long) e.value));
                                }
                            }
                        } else {
                            builder.token(ProtoAdapter.STRING.decode(protoReader));
                        }
                    } else {
                        // Each tag-2 entry is appended in arrival order, so repeats accumulate.
                        // For the single string fields, a repeated tag instead overwrites, and the
                        // last value wins.
                        builder.hosts.add(ProtoAdapter.STRING.decode(protoReader));
                    }
                } else {
                    builder.access_key(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        public GetUploadTokenResponseBody redact(GetUploadTokenResponseBody getUploadTokenResponseBody) {
            Builder newBuilder = getUploadTokenResponseBody.newBuilder();
            // No field is marked for redaction, so only the unknown fields are removed. The hosts
            // list and all the string fields stay as they are.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
