// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.Map;
import okio.ByteString;

/**
 * Top-level request envelope of sixteen fields: scalars and strings, two enums, a nested
 * RequestBody under tag 8 and a string map under tag 15. Apart from headers, each field may be
 * null and is then left out of the encoding.
 */
public final class Request extends Message<Request, Request.Builder> {
    public static final ProtoAdapter<Request> ADAPTER = ProtoAdapter.newMessageAdapter(Request.class);
    private static final long serialVersionUID = 0L;

    /**
     * A plain INT32; nothing in this class ties its value to which RequestBody field is set, so
     * callers must keep the two consistent.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer cmd;

    /**
     * INT64 under tag 2; this class only carries the value, it never assigns or checks one.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long sequence_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String sdk_version;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String token;

    /**
     * Written as the enum's number through Refer.ADAPTER, so only the numbers 0 to 2 map back to a
     * constant when read.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.Refer#ADAPTER", tag = 5)
    public final Refer refer;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer inbox_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String build_number;

    /**
     * Encoded with RequestBody.ADAPTER, a custom adapter, so extension fields stored in the body's
     * unknown fields travel with the request.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.RequestBody#ADAPTER", tag = 8)
    public final RequestBody body;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String device_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
    public final String channel;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String device_platform;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final String device_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String os_version;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 14)
    public final String version_code;

    /**
     * A map field: key and value are both STRING, and on the wire each entry is a separate tag-15
     * record holding one key and one value.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 15)
    public final Map<String, String> headers;

    /**
     * The adapter string names AuthType's ADAPTER by text, so renaming that type or field breaks
     * this field at run time, not at compile time.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.AuthType#ADAPTER", tag = 16)
    public final AuthType auth_type;

    public Request(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cmd = builder.cmd;
        this.sequence_id = builder.sequence_id;
        this.sdk_version = builder.sdk_version;
        this.token = builder.token;
        this.refer = builder.refer;
        this.inbox_type = builder.inbox_type;
        this.build_number = builder.build_number;
        this.body = builder.body;
        this.device_id = builder.device_id;
        this.channel = builder.channel;
        this.device_platform = builder.device_platform;
        this.device_type = builder.device_type;
        this.os_version = builder.os_version;
        this.version_code = builder.version_code;
        // Headers get an immutable copy, so later changes to the builder's map do not show in this
        // message.
        this.headers = Internal.immutableCopyOf("headers", builder.headers);
        this.auth_type = builder.auth_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cmd = cmd;
        builder.sequence_id = sequence_id;
        builder.sdk_version = sdk_version;
        builder.token = token;
        builder.refer = refer;
        builder.inbox_type = inbox_type;
        builder.build_number = build_number;
        builder.body = body;
        builder.device_id = device_id;
        builder.channel = channel;
        builder.device_platform = device_platform;
        builder.device_type = device_type;
        builder.os_version = os_version;
        builder.version_code = version_code;
        // The builder gets a map it can change through Internal.copyOf, not the message's
        // immutable map.
        builder.headers = Internal.copyOf(headers);
        builder.auth_type = auth_type;
        // Carries undeclared tags over, so newBuilder().build() reproduces the same bytes on the
        // wire.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Request, Builder> {
        public Integer cmd;
        public Long sequence_id;
        public String sdk_version;
        public String token;
        public Refer refer;
        public Integer inbox_type;
        public String build_number;
        public RequestBody body;
        public String device_id;
        public String channel;
        public String device_platform;
        public String device_type;
        public String os_version;
        public String version_code;
        /**
         * Starts as an empty mutable map, so headers can be put without calling the setter first.
         */
        public Map<String, String> headers = Internal.newMutableMap();
        public AuthType auth_type;

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder sequence_id(Long sequence_id) {
            this.sequence_id = sequence_id;
            return this;
        }

        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder refer(Refer refer) {
            this.refer = refer;
            return this;
        }

        public Builder inbox_type(Integer inbox_type) {
            this.inbox_type = inbox_type;
            return this;
        }

        public Builder build_number(String build_number) {
            this.build_number = build_number;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder device_platform(String device_platform) {
            this.device_platform = device_platform;
            return this;
        }

        public Builder device_type(String device_type) {
            this.device_type = device_type;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder version_code(String version_code) {
            this.version_code = version_code;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // A map with a null key or value is rejected here, at the setter, before it can reach
            // build or encoding.
            Internal.checkElementsNotNull(headers);
            this.headers = headers;
            return this;
        }

        public Builder auth_type(AuthType auth_type) {
            this.auth_type = auth_type;
            return this;
        }

        /**
         * buildUnknownFields supplies the undeclared tags gathered so far; the headers map is
         * copied in the constructor.
         */
        @Override
        public Request build() {
            return new Request(this, buildUnknownFields());
        }
    }
}
