/*
 * Protobuf message pairing a ChatHonorType enum under tag 1 with a 32-bit count under tag 2.
 * Decoding collects tags into a Builder preset to HonorTypeUnknown and zero. An unrecognized enum
 * number is kept as an unknown varint field instead of failing the decode. Encoding writes both
 * fields and then re-emits the unknown bytes, so such numbers survive a round trip.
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

import okio.ByteString;

public final class ChatHonor extends AndroidMessage<ChatHonor, ChatHonor.Builder> {
  private static final long serialVersionUID = 0L;
  
  public static final ProtoAdapter<ChatHonor> ADAPTER = new ProtoAdapter_ChatHonor();
  
  public static final Parcelable.Creator<ChatHonor> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  /**
   * These are the same values the Builder constructor assigns, so a fresh builder builds a message
   * matching these defaults.
   */
  public static final ChatHonorType DEFAULT_HONOR_TYPE = ChatHonorType.HonorTypeUnknown;
  
  public static final Integer DEFAULT_CONTINUOUS_RIGHT_CNT = Integer.valueOf(0);
  
  @WireField(adapter = "edu.drariza.chat.ChatHonorType#ADAPTER", tag = 1)
  public final ChatHonorType honor_type;
  
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
  public final Integer continuous_right_cnt;
  
  public ChatHonor(ChatHonorType honor_type, Integer continuous_right_cnt) {
    this(honor_type, continuous_right_cnt, ByteString.EMPTY);
  }
  
  /**
   * Values are stored as given; null is allowed and makes encoding skip that field.
   */
  public ChatHonor(ChatHonorType honor_type, Integer continuous_right_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.honor_type = honor_type;
    this.continuous_right_cnt = continuous_right_cnt;
  }
  
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.honor_type = this.honor_type;
    builder.continuous_right_cnt = this.continuous_right_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof ChatHonor))
      return false; 
    ChatHonor o = (ChatHonor)other;
    // Unknown fields count toward equality, so an unrecognized enum number kept during decoding
    // makes a message differ from one without it.
    return (unknownFields().equals(o.unknownFields()) && 
      Internal.equals(this.honor_type, o.honor_type) && 
      Internal.equals(this.continuous_right_cnt, o.continuous_right_cnt));
  }
  
  public int hashCode() {
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // With unknown-field hash u, the result is (u*37 + hash(honor_type))*37 +
      // continuous_right_cnt; a count of 5 adds 5 in the last step.
      result = result * 37 + ((this.honor_type != null) ? this.honor_type.hashCode() : 0);
      result = result * 37 + ((this.continuous_right_cnt != null) ? this.continuous_right_cnt.hashCode() : 0);
      this.hashCode = result;
    } 
    return result;
  }
  
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.honor_type != null)
      builder.append(", honor_type=").append(this.honor_type); 
    if (this.continuous_right_cnt != null)
      builder.append(", continuous_right_cnt=").append(this.continuous_right_cnt); 
    return builder.replace(0, 2, "ChatHonor{").append('}').toString();
  }
  
  private static final class ProtoAdapter_ChatHonor extends ProtoAdapter<ChatHonor> {
    public ProtoAdapter_ChatHonor() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatHonor.class);
    }
    
    public int encodedSize(ChatHonor value) {
      // A null field adds no bytes here and writes none in encode, which keeps this size equal to
      // the encoded output.
      return ChatHonorType.ADAPTER
        .encodedSizeWithTag(1, value.honor_type) + ProtoAdapter.INT32
        .encodedSizeWithTag(2, value.continuous_right_cnt) + value.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, ChatHonor value) throws IOException {
      ChatHonorType.ADAPTER.encodeWithTag(writer, 1, value.honor_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.continuous_right_cnt);
      writer.writeBytes(value.unknownFields());
    }
    
    public ChatHonor decode(ProtoReader reader) throws IOException {
      ChatHonor.Builder builder = new ChatHonor.Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1)
          break; 
        switch (tag) {
          case 1:
            // If the wire number has no ChatHonorType constant, the adapter throws. The catch then
            // records the raw number under tag 1 as a varint unknown field, and honor_type keeps
            // whatever value the builder already had.
            try {
              builder.honor_type(ChatHonorType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, 
                  Long.valueOf(e.value));
            } 
            break;
          case 2:
            // A later tag 2 overwrites an earlier one.
            builder.continuous_right_cnt(ProtoAdapter.INT32.decode(reader));
            break;
          default:
            reader.readUnknownField(tag);
            break;
        } 
      } 
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public ChatHonor redact(ChatHonor value) {
      // Neither field is marked redacted, so only the unknown fields are removed, including any
      // kept enum numbers.
      ChatHonor.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * The setters accept null and return this, so calls can be chained.
   */
  public static final class Builder extends Message.Builder<ChatHonor, Builder> {
    public ChatHonorType honor_type;
    
    public Integer continuous_right_cnt;
    
    public Builder() {
      this.honor_type = ChatHonorType.HonorTypeUnknown;
      this.continuous_right_cnt = Integer.valueOf(0);
    }
    
    public Builder honor_type(ChatHonorType honor_type) {
      this.honor_type = honor_type;
      return this;
    }
    
    public Builder continuous_right_cnt(Integer continuous_right_cnt) {
      this.continuous_right_cnt = continuous_right_cnt;
      return this;
    }
    
    /**
     * Unknown fields gathered during decoding, such as unrecognized enum numbers, are passed into
     * the built message.
     */
    public ChatHonor build() {
      return new ChatHonor(this.honor_type, this.continuous_right_cnt, super
          .buildUnknownFields());
    }
  }
}
