/*
 * Wraps a repeated list of Honor messages (tag 1) as an immutable Wire protobuf message. A Builder
 * collects a mutable list, the constructor freezes it, and ADAPTER encodes each Honor and decodes
 * by appending to the builder list. CREATOR reuses ADAPTER for Android parcels.
 */
package edu.drariza.common;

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
import java.util.List;

import okio.ByteString;

public final class UserHonorAttr extends AndroidMessage<UserHonorAttr, UserHonorAttr.Builder> {
    public static final ProtoAdapter<UserHonorAttr> ADAPTER = new ProtoAdapter_UserHonorAttr();

    public static final Parcelable.Creator<UserHonorAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "edu.drariza.common.Honor#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Honor> honors;

    public UserHonorAttr(List<Honor> honors) {
        this(honors, ByteString.EMPTY);
    }

    public UserHonorAttr(List<Honor> honors, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Freezing a copy here means later changes to the list passed in, such as a Builder list,
        // cannot alter a built message. It also means honors is never null after construction.
        this.honors = Internal.immutableCopyOf("honors", honors);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder needs a mutable copy because the message's own list is immutable and
        // decode-style add calls would fail on it.
        builder.honors = Internal.copyOf(honors);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserHonorAttr)) {
            return false;
        }
        UserHonorAttr o = (UserHonorAttr) other;
        // honors needs no null check, since the constructor always sets it to a non-null list.
        return unknownFields().equals(o.unknownFields())
                && honors.equals(o.honors);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + honors.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out entirely, so a message with no honors and no unknown data
        // prints as "UserHonorAttr{}".
        if (!honors.isEmpty()) builder.append(", honors=").append(honors);
        return builder.replace(0, 2, "UserHonorAttr{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UserHonorAttr, Builder> {
        public List<Honor> honors;

        public Builder() {
            honors = Internal.newMutableList();
        }

        /**
         * The list is stored as given, not copied, so the caller's later changes to it show up
         * until build() copies it.
         */
        public Builder honors(List<Honor> honors) {
            Internal.checkElementsNotNull(honors);
            this.honors = honors;
            return this;
        }

        @Override
        public UserHonorAttr build() {
            return new UserHonorAttr(honors, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserHonorAttr extends ProtoAdapter<UserHonorAttr> {
        public ProtoAdapter_UserHonorAttr() {
            super(FieldEncoding.LENGTH_DELIMITED, UserHonorAttr.class);
        }

        @Override
        public int encodedSize(UserHonorAttr value) {
            // asRepeated writes each Honor as its own tag-1 entry. The size is the sum over all
            // elements, and an empty list contributes 0.
            return Honor.ADAPTER.asRepeated().encodedSizeWithTag(1, value.honors)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserHonorAttr value) throws IOException {
            Honor.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.honors);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserHonorAttr decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Each tag-1 entry appends one Honor in arrival order. Entries that are not
                    // next to each other in the input still end up in one list.
                    case 1: builder.honors.add(Honor.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserHonorAttr redact(UserHonorAttr value) {
            Builder builder = value.newBuilder();
            // Each element is redacted by Honor.ADAPTER's own rules before the list is rebuilt
            // into a new message.
            Internal.redactElements(builder.honors, Honor.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
