/*
 * Defines an immutable protocol-buffer request with two strings, a repeated string list and an
 * enum, plus a builder, value semantics, a byte codec and Parcelable support. The list field is
 * never left null. The constructor stores an immutable copy, newBuilder hands out a mutable copy,
 * and a fresh Builder starts with an empty mutable list that decode appends to. Tags 1 to 4 must
 * match across the annotations, encode, encodedSize and decode. Unknown fields are carried through
 * decode, encode, equals and hashCode, and only redact drops them.
 */
package edu.drariza.page;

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

public final class MGetPageRequest extends AndroidMessage<MGetPageRequest, MGetPageRequest.Builder> {
    public static final ProtoAdapter<MGetPageRequest> ADAPTER = new ProtoAdapter_MGetPageRequest();

    public static final Parcelable.Creator<MGetPageRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_COURSEWARE_ID = "";

    public static final SpecifyImg DEFAULT_SPECIFY_IMG = SpecifyImg.SpecifyImgUnknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String courseware_id;

    /**
     * REPEATED: each element is a separate tag-3 record on the wire, written in list order, and an
     * empty list writes nothing.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> page_id_list;

    @WireField(
            tag = 4,
            adapter = "edu.drariza.page.SpecifyImg#ADAPTER"
    )
    public final SpecifyImg specify_img;

    public MGetPageRequest(String room_id, String courseware_id, List<String> page_id_list, SpecifyImg specify_img) {
        this(room_id, courseware_id, page_id_list, specify_img, ByteString.EMPTY);
    }

    public MGetPageRequest(String room_id, String courseware_id, List<String> page_id_list, SpecifyImg specify_img, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.courseware_id = courseware_id;
        // Because this is a copy, later changes to the caller's list do not reach the message, and
        // the stored list cannot be modified through this field.
        this.page_id_list = Internal.immutableCopyOf("page_id_list", page_id_list);
        this.specify_img = specify_img;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.courseware_id = courseware_id;
        // A mutable copy, so builder edits, including add calls, leave this message's list
        // untouched.
        builder.page_id_list = Internal.copyOf(page_id_list);
        builder.specify_img = specify_img;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MGetPageRequest)) return false;
        MGetPageRequest o = (MGetPageRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(courseware_id, o.courseware_id)
                && page_id_list.equals(o.page_id_list)
                && Internal.equals(specify_img, o.specify_img);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
            result = result * 37 + page_id_list.hashCode();
            result = result * 37 + (specify_img != null ? specify_img.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
        // An empty list is left out of the text, so a request with no ids prints the same as one
        // that never set the field.
        if (!page_id_list.isEmpty()) builder.append(", page_id_list=").append(page_id_list);
        if (specify_img != null) builder.append(", specify_img=").append(specify_img);
        return builder.replace(0, 2, "MGetPageRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MGetPageRequest, Builder> {
        public String room_id;

        public String courseware_id;

        public List<String> page_id_list;

        public SpecifyImg specify_img;

        /**
         * Starts from defaults and an empty mutable list, so decode can append to page_id_list
         * directly.
         */
        public Builder() {
            this.room_id = DEFAULT_ROOM_ID;
            this.courseware_id = DEFAULT_COURSEWARE_ID;
            this.specify_img = DEFAULT_SPECIFY_IMG;
            this.page_id_list = Internal.newMutableList();
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        /**
         * Rejects a list that contains null, but stores the caller's list itself rather than a
         * copy. Changes made to that list before build() are therefore seen, and build() then
         * copies it. Because decode-style add calls go straight to this list, it must be mutable
         * if such calls follow.
         */
        public Builder page_id_list(List<String> page_id_list) {
            Internal.checkElementsNotNull(page_id_list);
            this.page_id_list = page_id_list;
            return this;
        }

        public Builder specify_img(SpecifyImg specify_img) {
            this.specify_img = specify_img;
            return this;
        }

        @Override
        public MGetPageRequest build() {
            return new MGetPageRequest(room_id, courseware_id, page_id_list, specify_img, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MGetPageRequest extends ProtoAdapter<MGetPageRequest> {
        public ProtoAdapter_MGetPageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, MGetPageRequest.class);
        }

        @Override
        public int encodedSize(MGetPageRequest value) {
            // The repeated size adds one tagged record per element. For ["a","b"], each record is
            // one key byte, one length byte and one data byte, so tag 3 adds 6 bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.page_id_list)
                    + SpecifyImg.ADAPTER.encodedSizeWithTag(4, value.specify_img)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MGetPageRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.page_id_list);
            SpecifyImg.ADAPTER.encodeWithTag(writer, 4, value.specify_img);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MGetPageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-3 record appends one element, so ids arrive in wire order even when
                    // their records are interleaved with other tags.
                    case 3: builder.page_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: {
                        try {
                            builder.specify_img(SpecifyImg.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        reader.readUnknownField(tag);
                        break;
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MGetPageRequest redact(MGetPageRequest value) {
            // Only unknown fields are removed; room_id, courseware_id, the page ids and
            // specify_img all stay.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
