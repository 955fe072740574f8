/*
 * Defines a Wire protocol-buffer message that carries ten optional fields with tags 1 to 10, and
 * makes it Parcelable through CREATOR, which wraps ADAPTER. The Builder holds mutable field
 * values, and build() freezes them into an immutable instance together with any unknown-field
 * bytes. The nested adapter computes the encoded size, encodes, decodes and redacts instances, and
 * decode always goes through a fresh Builder. Unknown fields are kept as raw bytes, written back
 * on encode and included in equals and hashCode. hashCode caches its result in the inherited
 * hashCode field.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserAuditState;
import edu.drariza.common.UserAwardAttr;
import edu.drariza.common.UserDevicePlatform;
import edu.drariza.common.UserPerformanceState;

import java.io.IOException;

import okio.ByteString;

/**
 * Each field is null when absent, and encode skips null fields. Field declaration order differs
 * from tag order: encode, encodedSize and decode all work by tag number, while equals, hashCode
 * and toString follow tag order too (version first).
 */
public final class NonUniversalStageUser extends AndroidMessage<NonUniversalStageUser, NonUniversalStageUser.Builder> {
    /**
     * CREATOR is declared after ADAPTER because static fields initialize in textual order, and
     * newCreator needs a non-null adapter.
     */
    public static final ProtoAdapter<NonUniversalStageUser> ADAPTER = new ProtoAdapter_NonUniversalStageUser();
    public static final Parcelable.Creator<NonUniversalStageUser> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final UserDevicePlatform DEFAULT_DEVICE_PLATFORM = UserDevicePlatform.UserDevicePlatformUnknown;
    /**
     * This default and the next two have no initializer here; the static block at the end of the
     * class assigns them the same boxed zero.
     */
    public static final Integer DEFAULT_INTERACTION_CNT;
    public static final Integer DEFAULT_ON_BOTTOM_CNT;
    public static final Integer DEFAULT_USER_TYPE;
    public static final String DEFAULT_USER_ID = "";
    public static final Integer DEFAULT_VERSION = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 9, adapter = "edu.drariza.stage.CurAuthAward#ADAPTER")
    public final CurAuthAward cur_auth_award;
    @WireField(tag = 4, adapter = "edu.drariza.common.UserDevicePlatform#ADAPTER")
    public final UserDevicePlatform device_platform;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer interaction_cnt;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer on_bottom_cnt;
    @WireField(tag = 2, adapter = "edu.drariza.common.UserAwardAttr#ADAPTER")
    public final UserAwardAttr award_attr;
    @WireField(tag = 3, adapter = "edu.drariza.common.UserAuditState#ADAPTER")
    public final UserAuditState user_audit_state;
    @WireField(tag = 10, adapter = "edu.drariza.common.UserPerformanceState#ADAPTER")
    public final UserPerformanceState user_performance_state;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer user_type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer version;

    /**
     * A new Builder starts with non-null defaults for the six scalar and enum fields, but
     * award_attr, user_audit_state, cur_auth_award and user_performance_state start null, so a
     * message built without setting them omits those tags when encoded.
     */
    public static final class Builder extends Message.Builder<NonUniversalStageUser, Builder> {
        public UserAwardAttr award_attr;
        public CurAuthAward cur_auth_award;
        public UserDevicePlatform device_platform;
        public Integer interaction_cnt;
        public Integer on_bottom_cnt;
        public UserAuditState user_audit_state;
        public String user_id;
        public UserPerformanceState user_performance_state;
        public Integer user_type;
        public Integer version;

        /**
         * Decode also starts from these defaults. A parsed message that lacked tag 5 therefore
         * reports interaction_cnt 0 rather than null, and re-encoding it writes tag 5 explicitly.
         */
        public Builder() {
            Integer zero = 0;
            this.version = zero;
            this.device_platform = UserDevicePlatform.UserDevicePlatformUnknown;
            this.interaction_cnt = zero;
            this.on_bottom_cnt = zero;
            this.user_type = zero;
            this.user_id = "";
        }

        /**
         * Each setter overwrites the field and returns this for chaining. Passing null clears the
         * field, including the constructor defaults.
         */
        public Builder award_attr(UserAwardAttr uAwardAttr) {
            this.award_attr = uAwardAttr;
            return this;
        }

        public Builder cur_auth_award(CurAuthAward curAuthAward) {
            this.cur_auth_award = curAuthAward;
            return this;
        }

        public Builder device_platform(UserDevicePlatform platform) {
            this.device_platform = platform;
            return this;
        }

        public Builder interaction_cnt(Integer count) {
            this.interaction_cnt = count;
            return this;
        }

        public Builder on_bottom_cnt(Integer count) {
            this.on_bottom_cnt = count;
            return this;
        }

        public Builder user_audit_state(UserAuditState uAuditState) {
            this.user_audit_state = uAuditState;
            return this;
        }

        public Builder user_id(String userId) {
            this.user_id = userId;
            return this;
        }

        public Builder user_performance_state(UserPerformanceState uPerformanceState) {
            this.user_performance_state = uPerformanceState;
            return this;
        }

        public Builder user_type(Integer userType) {
            this.user_type = userType;
            return this;
        }

        public Builder version(Integer ver) {
            this.version = ver;
            return this;
        }

        @Override
        public NonUniversalStageUser build() {
            // Arguments follow the constructor's parameter order (version, award_attr,
            // user_audit_state, ...), not the order of the Builder's fields. buildUnknownFields
            // supplies bytes gathered through addUnknownField(s).
            return new NonUniversalStageUser(this.version, this.award_attr, this.user_audit_state, this.device_platform, this.interaction_cnt, this.on_bottom_cnt, this.user_type, this.user_id, this.cur_auth_award, this.user_performance_state, super.buildUnknownFields());
        }
    }

    /**
     * Decoding is driven by tag number; the other methods handle fields in tag order.
     */
    private static final class ProtoAdapter_NonUniversalStageUser extends ProtoAdapter<NonUniversalStageUser> {
        public ProtoAdapter_NonUniversalStageUser() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length-prefixed byte run whose length comes from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, NonUniversalStageUser.class);
        }

        @Override
        public int encodedSize(NonUniversalStageUser value) {
            // Sums the size of every present field, counting both its key and its value, then adds
            // the raw unknown bytes. The total must match what encode writes exactly, or a
            // parent's length prefix would be wrong. Example: version 0 costs 2 bytes, a one-byte
            // key for tag 1 plus a one-byte varint 0.
            int result;
            int i;
            int i2 = 0;
            if (value.version != null) {
                result = ProtoAdapter.INT32.encodedSizeWithTag(1, value.version);
            } else {
                result = 0;
            }
            if (value.award_attr != null) {
                i = UserAwardAttr.ADAPTER.encodedSizeWithTag(2, value.award_attr);
            } else {
                i = 0;
            }
            int result2 = result + i;
            if (value.user_audit_state != null) {
                i = UserAuditState.ADAPTER.encodedSizeWithTag(3, value.user_audit_state);
            } else {
                i = 0;
            }
            // i now holds the running total of tags 1 to 4, and i2 adds tag 5 next.
            i = (result2 + i) + (value.device_platform != null ? UserDevicePlatform.ADAPTER.encodedSizeWithTag(4, value.device_platform) : 0);
            if (value.interaction_cnt != null) {
                i2 = ProtoAdapter.INT32.encodedSizeWithTag(5, value.interaction_cnt);
            }
            // Remaining tags 6 to 10 are added in one expression, and null fields contribute 0.
            // Example: user_id "abc" adds 5 bytes, a one-byte key, a one-byte length and 3 bytes
            // of UTF-8.
            return ((((((i + i2) + (value.on_bottom_cnt != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.on_bottom_cnt) : 0)) + (value.user_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.user_type) : 0)) + (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.user_id) : 0)) + (value.cur_auth_award != null ? CurAuthAward.ADAPTER.encodedSizeWithTag(9, value.cur_auth_award) : 0)) + (value.user_performance_state != null ? UserPerformanceState.ADAPTER.encodedSizeWithTag(10, value.user_performance_state) : 0)) + value.unknownFields().size();
        }

        /**
         * Fields are written in ascending tag order. Unknown fields come last, whatever their
         * position was in the original input.
         */
        @Override
        public void encode(ProtoWriter writer, NonUniversalStageUser value) throws IOException {
            if (value.version != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
            }
            if (value.award_attr != null) {
                UserAwardAttr.ADAPTER.encodeWithTag(writer, 2, value.award_attr);
            }
            if (value.user_audit_state != null) {
                UserAuditState.ADAPTER.encodeWithTag(writer, 3, value.user_audit_state);
            }
            if (value.device_platform != null) {
                UserDevicePlatform.ADAPTER.encodeWithTag(writer, 4, value.device_platform);
            }
            if (value.interaction_cnt != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.interaction_cnt);
            }
            if (value.on_bottom_cnt != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.on_bottom_cnt);
            }
            if (value.user_type != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.user_type);
            }
            if (value.user_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.user_id);
            }
            if (value.cur_auth_award != null) {
                CurAuthAward.ADAPTER.encodeWithTag(writer, 9, value.cur_auth_award);
            }
            if (value.user_performance_state != null) {
                UserPerformanceState.ADAPTER.encodeWithTag(writer, 10, value.user_performance_state);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NonUniversalStageUser decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessageAndGetUnknownFields
            // after the loop, which closes this message's bounds and returns the unknown bytes
            // read in between.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 when this message's bytes are exhausted.
                if (tag == -1) {
                    break;
                }
                // A repeated tag overwrites the earlier value through the setter, so the last
                // occurrence wins.
                switch (tag) {
                    case 1:
                        builder.version(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.award_attr(UserAwardAttr.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.user_audit_state(UserAuditState.ADAPTER.decode(reader));
                        break;
                    case 4:
                        // An enum number with no matching constant does not fail the decode. It is
                        // kept as an unknown varint under tag 4 so a later encode writes it back,
                        // and device_platform keeps whatever the builder held. Example: a wire
                        // value 99 that no constant matches leaves device_platform at
                        // UserDevicePlatformUnknown.
                        try {
                            builder.device_platform(UserDevicePlatform.ADAPTER.decode(reader));
                            break;
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 5:
                        builder.interaction_cnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.on_bottom_cnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.user_type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 8:
                        builder.user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.cur_auth_award(CurAuthAward.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.user_performance_state(UserPerformanceState.ADAPTER.decode(reader));
                        break;
                    default:
                        // Skips a tag this class doesn't know and records its bytes so they come
                        // back out of endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            // The retained unknown bytes are attached before build so they survive a round trip.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public NonUniversalStageUser redact(NonUniversalStageUser value) {
            Builder builder = value.newBuilder();
            if (builder.award_attr != null) {
                builder.award_attr = UserAwardAttr.ADAPTER.redact(builder.award_attr);
            }
            if (builder.user_audit_state != null) {
                builder.user_audit_state = UserAuditState.ADAPTER.redact(builder.user_audit_state);
            }
            if (builder.cur_auth_award != null) {
                builder.cur_auth_award = CurAuthAward.ADAPTER.redact(builder.cur_auth_award);
            }
            if (builder.user_performance_state != null) {
                builder.user_performance_state = UserPerformanceState.ADAPTER.redact(builder.user_performance_state);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Builds an instance with no unknown fields.
     */
    public NonUniversalStageUser(Integer version, UserAwardAttr award_attr, UserAuditState user_audit_state, UserDevicePlatform device_platform, Integer interaction_cnt, Integer on_bottom_cnt, Integer user_type, String user_id, CurAuthAward cur_auth_award, UserPerformanceState user_performance_state) {
        this(version, award_attr, user_audit_state, device_platform, interaction_cnt, on_bottom_cnt, user_type, user_id, cur_auth_award, user_performance_state, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, without applying the Builder's defaults, so null arguments
     * stay null here.
     */
    public NonUniversalStageUser(Integer version, UserAwardAttr award_attr, UserAuditState user_audit_state, UserDevicePlatform device_platform, Integer interaction_cnt, Integer on_bottom_cnt, Integer user_type, String user_id, CurAuthAward cur_auth_award, UserPerformanceState user_performance_state, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.version = version;
        this.award_attr = award_attr;
        this.user_audit_state = user_audit_state;
        this.device_platform = device_platform;
        this.interaction_cnt = interaction_cnt;
        this.on_bottom_cnt = on_bottom_cnt;
        this.user_type = user_type;
        this.user_id = user_id;
        this.cur_auth_award = cur_auth_award;
        this.user_performance_state = user_performance_state;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.version = this.version;
        builder.award_attr = this.award_attr;
        builder.user_audit_state = this.user_audit_state;
        builder.device_platform = this.device_platform;
        builder.interaction_cnt = this.interaction_cnt;
        builder.on_bottom_cnt = this.on_bottom_cnt;
        builder.user_type = this.user_type;
        builder.user_id = this.user_id;
        builder.cur_auth_award = this.cur_auth_award;
        builder.user_performance_state = this.user_performance_state;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NonUniversalStageUser)) {
            return false;
        }
        NonUniversalStageUser o = (NonUniversalStageUser) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different unknown bytes are unequal.
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.version, o.version) && Internal.equals(this.award_attr, o.award_attr) && Internal.equals(this.user_audit_state, o.user_audit_state) && Internal.equals(this.device_platform, o.device_platform) && Internal.equals(this.interaction_cnt, o.interaction_cnt) && Internal.equals(this.on_bottom_cnt, o.on_bottom_cnt) && Internal.equals(this.user_type, o.user_type) && Internal.equals(this.user_id, o.user_id) && Internal.equals(this.cur_auth_award, o.cur_auth_award) && Internal.equals(this.user_performance_state, o.user_performance_state)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 0 marks "not yet computed", so an instance whose hash really comes out as 0 recomputes
        // it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = 0;
        int result2 = unknownFields().hashCode();
        // Folds each field as result = result * 37 + fieldHash in tag order, starting from the
        // unknown-fields hash, and a null field contributes 0. The multiplication for the last
        // field is applied here, and its hash is added below.
        result = ((((((((((((((((((result2 * 37) + (this.version != null ? this.version.hashCode() : 0)) * 37) + (this.award_attr != null ? this.award_attr.hashCode() : 0)) * 37) + (this.user_audit_state != null ? this.user_audit_state.hashCode() : 0)) * 37) + (this.device_platform != null ? this.device_platform.hashCode() : 0)) * 37) + (this.interaction_cnt != null ? this.interaction_cnt.hashCode() : 0)) * 37) + (this.on_bottom_cnt != null ? this.on_bottom_cnt.hashCode() : 0)) * 37) + (this.user_type != null ? this.user_type.hashCode() : 0)) * 37) + (this.user_id != null ? this.user_id.hashCode() : 0)) * 37) + (this.cur_auth_award != null ? this.cur_auth_award.hashCode() : 0)) * 37;
        if (this.user_performance_state != null) {
            i = this.user_performance_state.hashCode();
        }
        result += i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " separator.
        StringBuilder builder = new StringBuilder();
        if (this.version != null) {
            builder.append(", version=").append(this.version);
        }
        if (this.award_attr != null) {
            builder.append(", award_attr=").append(this.award_attr);
        }
        if (this.user_audit_state != null) {
            builder.append(", user_audit_state=").append(this.user_audit_state);
        }
        if (this.device_platform != null) {
            builder.append(", device_platform=").append(this.device_platform);
        }
        if (this.interaction_cnt != null) {
            builder.append(", interaction_cnt=").append(this.interaction_cnt);
        }
        if (this.on_bottom_cnt != null) {
            builder.append(", on_bottom_cnt=").append(this.on_bottom_cnt);
        }
        if (this.user_type != null) {
            builder.append(", user_type=").append(this.user_type);
        }
        if (this.user_id != null) {
            builder.append(", user_id=").append(this.user_id);
        }
        if (this.cur_auth_award != null) {
            builder.append(", cur_auth_award=").append(this.cur_auth_award);
        }
        if (this.user_performance_state != null) {
            builder.append(", user_performance_state=").append(this.user_performance_state);
        }
        // Replaces the first two characters, the leading ", ", with the class prefix. Example:
        // with only version 3 set, ", version=3" becomes "NonUniversalStageUser{version=3}". When
        // every field is null, replace clamps its end to the empty length and the result is
        // "NonUniversalStageUser{}".
        return builder.replace(0, 2, "NonUniversalStageUser{").append('}').toString();
    }

    static {
        // One boxed zero is shared by the three integer defaults.
        Integer valueOf = Integer.valueOf(0);
        DEFAULT_INTERACTION_CNT = valueOf;
        DEFAULT_ON_BOTTOM_CNT = valueOf;
        DEFAULT_USER_TYPE = valueOf;
    }
}
