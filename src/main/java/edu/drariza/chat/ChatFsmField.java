/*
 * Protobuf message that declares no fields: every tag it reads is kept as unknown bytes, and
 * encoding writes those bytes back unchanged. An instance therefore carries its payload through
 * decode and encode without interpreting it. Equality, hashing and the encoded size all depend on
 * those bytes alone.
 */
package edu.drariza.chat;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class ChatFsmField extends AndroidMessage<ChatFsmField, ChatFsmField.Builder> {
  private static final long serialVersionUID = 0L;
  
  public static final ProtoAdapter<ChatFsmField> ADAPTER = new ProtoAdapter_ChatFsmField();
  
  public static final Parcelable.Creator<ChatFsmField> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  public ChatFsmField() {
    this(ByteString.EMPTY);
  }
  
  public ChatFsmField(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }
  
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof ChatFsmField))
      return false; 
    ChatFsmField o = (ChatFsmField)other;
    // Two instances are equal exactly when their retained bytes match.
    return unknownFields().equals(o.unknownFields());
  }
  
  public int hashCode() {
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      this.hashCode = result;
    } 
    return result;
  }
  
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is ever appended, so replace on the empty builder just inserts the prefix and the
    // result is always ChatFsmField{}.
    return builder.replace(0, 2, "ChatFsmField{").append('}').toString();
  }
  
  private static final class ProtoAdapter_ChatFsmField extends ProtoAdapter<ChatFsmField> {
    public ProtoAdapter_ChatFsmField() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatFsmField.class);
    }
    
    public int encodedSize(ChatFsmField value) {
      // The size is just the retained bytes, matching what encode writes.
      return value.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, ChatFsmField value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }
    
    public ChatFsmField decode(ProtoReader reader) throws IOException {
      ChatFsmField.Builder builder = new ChatFsmField.Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1)
          break; 
        // Every tag, whatever its number, is read as unknown so that its bytes are preserved.
        reader.readUnknownField(tag);
      } 
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public ChatFsmField redact(ChatFsmField value) {
      ChatFsmField.Builder builder = value.newBuilder();
      // All content lives in unknown fields, so redaction returns an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * Has no setters; content enters only through the unknown-field methods inherited from
   * Message.Builder.
   */
  public static final class Builder extends Message.Builder<ChatFsmField, Builder> {
    public ChatFsmField build() {
      return new ChatFsmField(super.buildUnknownFields());
    }
  }
}
