/*
 * An immutable protobuf message built on the Wire runtime, carrying a string auth_id under tag 1
 * and an int32 cur_auth_genius_star_cnt under tag 2. Instances come from the Builder, which starts
 * at "" and 0, or from the constructors, which take values as given, null included. ADAPTER turns
 * bytes into instances by filling a Builder tag by tag, and turns instances back into bytes.
 * CREATOR reuses ADAPTER so instances can cross an Android Parcel, and tags the class does not
 * know ride along in unknownFields.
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

import java.io.IOException;

import okio.ByteString;

public final class CurAuthAward extends AndroidMessage<CurAuthAward, CurAuthAward.Builder> {
    /**
     * ADAPTER must be declared before CREATOR, which reads it during static initialisation;
     * swapping the two would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<CurAuthAward> ADAPTER = new ProtoAdapter_CurAuthAward();

    public static final Parcelable.Creator<CurAuthAward> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUTH_ID = "";

    public static final Integer DEFAULT_CUR_AUTH_GENIUS_STAR_CNT = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String auth_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer cur_auth_genius_star_cnt;

    public CurAuthAward(String auth_id, Integer cur_auth_genius_star_cnt) {
        this(auth_id, cur_auth_genius_star_cnt, ByteString.EMPTY);
    }

    public CurAuthAward(String auth_id, Integer cur_auth_genius_star_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.auth_id = auth_id;
        this.cur_auth_genius_star_cnt = cur_auth_genius_star_cnt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.auth_id = auth_id;
        builder.cur_auth_genius_star_cnt = cur_auth_genius_star_cnt;
        // Copying unknownFields lets a message rebuilt through newBuilder() still carry tags this
        // class does not define.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CurAuthAward)) return false;
        CurAuthAward o = (CurAuthAward) other;
        // Unknown fields count toward equality, so two messages with the same auth_id and count
        // but different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(auth_id, o.auth_id)
                && Internal.equals(cur_auth_genius_star_cnt, o.cur_auth_genius_star_cnt);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field held by the Message base, where 0 means not yet computed, so
        // a message whose real hash is 0 is recomputed on each call; fields are folded in with
        // multiplier 37 and null counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (auth_id != null ? auth_id.hashCode() : 0);
            result = result * 37 + (cur_auth_genius_star_cnt != null ? cur_auth_genius_star_cnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (auth_id != null) builder.append(", auth_id=").append(auth_id);
        if (cur_auth_genius_star_cnt != null) builder.append(", cur_auth_genius_star_cnt=").append(cur_auth_genius_star_cnt);
        // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for
        // the prefix: auth_id "a" and count 3 give CurAuthAward{auth_id=a,
        // cur_auth_genius_star_cnt=3}, while both null give CurAuthAward{}.
        return builder.replace(0, 2, "CurAuthAward{").append('}').toString();
    }

    private static final class ProtoAdapter_CurAuthAward extends ProtoAdapter<CurAuthAward> {
        public ProtoAdapter_CurAuthAward() {
            super(FieldEncoding.LENGTH_DELIMITED, CurAuthAward.class);
        }

        @Override
        public int encodedSize(CurAuthAward value) {
            // This must total exactly the bytes encode writes, with the same tags, or an enclosing
            // length-delimited message would record a wrong length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.auth_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.cur_auth_genius_star_cnt)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CurAuthAward value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.auth_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.cur_auth_genius_star_cnt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CurAuthAward decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if a tag appears twice, the builder
            // setter overwrites, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.auth_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.cur_auth_genius_star_cnt(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CurAuthAward redact(CurAuthAward value) {
            // No field is marked redacted, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CurAuthAward, Builder> {
        public String auth_id;

        public Integer cur_auth_genius_star_cnt;

        /**
         * These defaults apply only through the Builder: a decoded message that lacks a tag gets
         * "" or 0 rather than null.
         */
        public Builder() {
            auth_id = "";
            cur_auth_genius_star_cnt = 0;
        }

        public Builder auth_id(String auth_id) {
            this.auth_id = auth_id;
            return this;
        }

        public Builder cur_auth_genius_star_cnt(Integer cur_auth_genius_star_cnt) {
            this.cur_auth_genius_star_cnt = cur_auth_genius_star_cnt;
            return this;
        }

        @Override
        public CurAuthAward build() {
            return new CurAuthAward(auth_id, cur_auth_genius_star_cnt, super.buildUnknownFields());
        }
    }
}
