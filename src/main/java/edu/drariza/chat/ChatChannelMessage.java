/*
 * Protobuf message holding one repeated field, an ordered list of ChatItem messages under tag 1.
 * Decoding appends each tag-1 record to the builder's mutable list in arrival order and keeps
 * other tags as unknown bytes. Building copies that list into an immutable one held by the
 * message, and newBuilder copies it back into a mutable list, so edits to a builder never reach an
 * existing message.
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

public final class ChatChannelMessage extends AndroidMessage<ChatChannelMessage, ChatChannelMessage.Builder> {
  private static final long serialVersionUID = 0L;
  
  public static final ProtoAdapter<ChatChannelMessage> ADAPTER = new ProtoAdapter_ChatChannelMessage();
  
  public static final Parcelable.Creator<ChatChannelMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  @WireField(adapter = "edu.drariza.chat.ChatItem#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
  public final List<ChatItem> chat_data;
  
  public ChatChannelMessage(List<ChatItem> chat_data) {
    this(chat_data, ByteString.EMPTY);
  }
  
  public ChatChannelMessage(List<ChatItem> chat_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying into an immutable list means later changes to the caller's or builder's list leave
    // this message unchanged.
    this.chat_data = Internal.immutableCopyOf("chat_data", chat_data);
  }
  
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chat_data = Internal.copyOf(this.chat_data);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof ChatChannelMessage))
      return false; 
    ChatChannelMessage o = (ChatChannelMessage)other;
    // Lists compare element by element in order, so the same items in a different order are not
    // equal.
    return (unknownFields().equals(o.unknownFields()) && this.chat_data
      .equals(o.chat_data));
  }
  
  public int hashCode() {
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The list's own hash already folds in every element, so one multiply-and-add covers the
      // whole field.
      result = result * 37 + this.chat_data.hashCode();
      this.hashCode = result;
    } 
    return result;
  }
  
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, giving ChatChannelMessage{}.
    if (!this.chat_data.isEmpty())
      builder.append(", chat_data=").append(this.chat_data); 
    return builder.replace(0, 2, "ChatChannelMessage{").append('}').toString();
  }
  
  private static final class ProtoAdapter_ChatChannelMessage extends ProtoAdapter<ChatChannelMessage> {
    public ProtoAdapter_ChatChannelMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatChannelMessage.class);
    }
    
    public int encodedSize(ChatChannelMessage value) {
      return 
        ChatItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.chat_data) + value
        .unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, ChatChannelMessage value) throws IOException {
      // Writes each element as its own tag-1 record; an empty list writes nothing.
      ChatItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.chat_data);
      writer.writeBytes(value.unknownFields());
    }
    
    public ChatChannelMessage decode(ProtoReader reader) throws IOException {
      ChatChannelMessage.Builder builder = new ChatChannelMessage.Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1)
          break; 
        switch (tag) {
          case 1:
            // Each tag-1 record adds one element, so items spread across the stream are merged in
            // order.
            builder.chat_data.add(ChatItem.ADAPTER.decode(reader));
            break;
          default:
            reader.readUnknownField(tag);
            break;
        } 
      } 
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public ChatChannelMessage redact(ChatChannelMessage value) {
      ChatChannelMessage.Builder builder = value.newBuilder();
      // Replaces every contained ChatItem with its redacted form before clearing this message's
      // unknown fields.
      Internal.redactElements(builder.chat_data, ChatItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder extends Message.Builder<ChatChannelMessage, Builder> {
    public List<ChatItem> chat_data = Internal.newMutableList();
    
    /**
     * Rejects a list that contains null elements but keeps the caller's list object itself. The
     * list is only copied when build() runs, so changes made before then show up in the built
     * message.
     */
    public Builder chat_data(List<ChatItem> chat_data) {
      Internal.checkElementsNotNull(chat_data);
      this.chat_data = chat_data;
      return this;
    }
    
    public ChatChannelMessage build() {
      return new ChatChannelMessage(this.chat_data, super.buildUnknownFields());
    }
  }
}
