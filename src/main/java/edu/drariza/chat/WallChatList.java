/*
 * Holds an immutable protobuf message made of a sequence number and a repeated list of ChatItem
 * messages, with the same encode, decode and parcel plumbing as QuickWord. ChatItem.ADAPTER
 * handles each list element, both when sizing and writing the repeated field and when decoding one
 * element for each tag 2 entry. The Builder holds a mutable list that decode appends to. build
 * hands that list to the constructor, which stores it through Internal.immutableCopyOf.
 */
package edu.drariza.chat;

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

/**
 * 墙列表
 */
public final class WallChatList extends AndroidMessage<WallChatList, WallChatList.Builder> {
    public static final ProtoAdapter<WallChatList> ADAPTER = new ProtoAdapter_WallChatList();

    public static final Parcelable.Creator<WallChatList> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SEQ_ID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer seq_id;

    /**
     * REPEATED means each element is written as its own tag 2 entry, and decode appends one item
     * per entry in wire order.
     */
    @WireField(
            tag = 2,
            adapter = "edu.drariza.chat.ChatItem#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ChatItem> chat_items;

    public WallChatList(Integer seq_id, List<ChatItem> chat_items) {
        this(seq_id, chat_items, ByteString.EMPTY);
    }

    public WallChatList(Integer seq_id, List<ChatItem> chat_items, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.seq_id = seq_id;
        // Stored through Internal.immutableCopyOf, labelled with the field name, rather than as
        // the caller's list reference.
        this.chat_items = Internal.immutableCopyOf("chat_items", chat_items);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.seq_id = seq_id;
        // Gives the builder its own list through Internal.copyOf, which the builder can then add
        // to.
        builder.chat_items = Internal.copyOf(chat_items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WallChatList)) return false;
        WallChatList o = (WallChatList) other;
        // The lists are compared element by element in order, so the same items in a different
        // order make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(seq_id, o.seq_id)
                && chat_items.equals(o.chat_items);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
            result = result * 37 + chat_items.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (seq_id != null) builder.append(", seq_id=").append(seq_id);
        // An empty list is left out, while seq_id prints whenever it is non-null; seq_id null with
        // an empty list gives "WallChatList{}".
        if (!chat_items.isEmpty()) builder.append(", chat_items=").append(chat_items);
        return builder.replace(0, 2, "WallChatList{").append('}').toString();
    }

    private static final class ProtoAdapter_WallChatList extends ProtoAdapter<WallChatList> {
        public ProtoAdapter_WallChatList() {
            super(FieldEncoding.LENGTH_DELIMITED, WallChatList.class);
        }

        @Override
        public int encodedSize(WallChatList value) {
            // asRepeated sizes every element with its own tag 2 header, matching what encode
            // writes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.seq_id)
                    + ChatItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.chat_items)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WallChatList value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.seq_id);
            ChatItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.chat_items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WallChatList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.seq_id(ProtoAdapter.INT32.decode(reader)); break;
                    // Appends instead of setting, so repeated tag 2 entries add up; this depends
                    // on the builder's list from its constructor being mutable.
                    case 2: builder.chat_items.add(ChatItem.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public WallChatList redact(WallChatList value) {
            Builder builder = value.newBuilder();
            // Each item goes through ChatItem's own redaction, so any rules ChatItem defines still
            // apply inside the list, even though this message redacts none of its own fields.
            Internal.redactElements(builder.chat_items, ChatItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<WallChatList, Builder> {
        public Integer seq_id;

        public List<ChatItem> chat_items;

        public Builder() {
            seq_id = DEFAULT_SEQ_ID;
            // Starts mutable so decode can append items one at a time.
            chat_items = Internal.newMutableList();
        }

        public Builder seq_id(Integer seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        public Builder chat_items(List<ChatItem> chat_items) {
            // Rejects a list that holds a null element before storing it; the list is kept by
            // reference, so later changes by the caller show in this builder until build.
            Internal.checkElementsNotNull(chat_items);
            this.chat_items = chat_items;
            return this;
        }

        @Override
        public WallChatList build() {
            return new WallChatList(seq_id, chat_items, super.buildUnknownFields());
        }
    }
}
