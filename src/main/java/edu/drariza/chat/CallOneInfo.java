/*
 * Immutable protobuf message with five optional fields under tags 1 to 5: two 32-bit integers, two
 * 64-bit integers and a string. Decoding walks the tags into a Builder, keeps any unrecognized
 * tags as unknown bytes, then builds the message. Encoding writes the known fields in tag order
 * and then appends those unknown bytes unchanged. CREATOR moves instances through an Android
 * Parcel by way of the same adapter.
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

public final class CallOneInfo extends AndroidMessage<CallOneInfo, CallOneInfo.Builder> {
  private static final long serialVersionUID = 0L;
  
  /**
   * One shared adapter handles all encoding and is passed to the superclass by each constructor;
   * it is declared before CREATOR because CREATOR reads it during static initialization and would
   * otherwise receive null.
   */
  public static final ProtoAdapter<CallOneInfo> ADAPTER = new ProtoAdapter_CallOneInfo();
  
  public static final Parcelable.Creator<CallOneInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  /**
   * These match the values the Builder starts from, but nothing here substitutes them when a
   * constructor argument is null.
   */
  public static final Integer DEFAULT_NUMBER = Integer.valueOf(0);
  
  public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
  
  public static final Long DEFAULT_BEGIN_TIME = Long.valueOf(0L);
  
  public static final Long DEFAULT_END_TIME = Long.valueOf(0L);
  
  public static final String DEFAULT_GROUP_ID = "";
  
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
  public final Integer number;
  
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
  public final Integer count;
  
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
  public final Long begin_time;
  
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
  public final Long end_time;
  
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
  public final String group_id;
  
  public CallOneInfo(Integer number, Integer count, Long begin_time, Long end_time, String group_id) {
    this(number, count, begin_time, end_time, group_id, ByteString.EMPTY);
  }
  
  /**
   * Stores the arguments as given, without checks; a null field is simply left out when encoded.
   */
  public CallOneInfo(Integer number, Integer count, Long begin_time, Long end_time, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.number = number;
    this.count = count;
    this.begin_time = begin_time;
    this.end_time = end_time;
    this.group_id = group_id;
  }
  
  /**
   * Copies every field and the unknown bytes, so building an unchanged builder yields a message
   * equal to this one.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.number = this.number;
    builder.count = this.count;
    builder.begin_time = this.begin_time;
    builder.end_time = this.end_time;
    builder.group_id = this.group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof CallOneInfo))
      return false; 
    CallOneInfo o = (CallOneInfo)other;
    // Unknown fields take part in equality, so two messages with the same five values still differ
    // if one was decoded with extra tags.
    return (unknownFields().equals(o.unknownFields()) && 
      Internal.equals(this.number, o.number) && 
      Internal.equals(this.count, o.count) && 
      Internal.equals(this.begin_time, o.begin_time) && 
      Internal.equals(this.end_time, o.end_time) && 
      Internal.equals(this.group_id, o.group_id));
  }
  
  public int hashCode() {
    // The cache field comes from the Message base class and zero means not yet computed, so a hash
    // that really is zero is recomputed on each call.
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields are combined in order with multiplier 37, and a null field contributes 0. With
      // unknown-field hash u and only number=2 set, the result is u*37^5 + 2*37^4.
      result = result * 37 + ((this.number != null) ? this.number.hashCode() : 0);
      result = result * 37 + ((this.count != null) ? this.count.hashCode() : 0);
      result = result * 37 + ((this.begin_time != null) ? this.begin_time.hashCode() : 0);
      result = result * 37 + ((this.end_time != null) ? this.end_time.hashCode() : 0);
      result = result * 37 + ((this.group_id != null) ? this.group_id.hashCode() : 0);
      this.hashCode = result;
    } 
    return result;
  }
  
  public String toString() {
    // Each present field is prefixed with ", ", and replace(0, 2, ...) overwrites the first
    // separator with the class prefix. For example, number=1 and count=3 give
    // CallOneInfo{number=1, count=3}, and all-null fields give CallOneInfo{}.
    StringBuilder builder = new StringBuilder();
    if (this.number != null)
      builder.append(", number=").append(this.number); 
    if (this.count != null)
      builder.append(", count=").append(this.count); 
    if (this.begin_time != null)
      builder.append(", begin_time=").append(this.begin_time); 
    if (this.end_time != null)
      builder.append(", end_time=").append(this.end_time); 
    if (this.group_id != null)
      builder.append(", group_id=").append(this.group_id); 
    return builder.replace(0, 2, "CallOneInfo{").append('}').toString();
  }
  
  private static final class ProtoAdapter_CallOneInfo extends ProtoAdapter<CallOneInfo> {
    public ProtoAdapter_CallOneInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CallOneInfo.class);
    }
    
    /**
     * Must equal what encode() writes: a null field adds no bytes here and writes nothing there.
     */
    public int encodedSize(CallOneInfo value) {
      return ProtoAdapter.INT32
        .encodedSizeWithTag(1, value.number) + ProtoAdapter.INT32
        .encodedSizeWithTag(2, value.count) + ProtoAdapter.INT64
        .encodedSizeWithTag(3, value.begin_time) + ProtoAdapter.INT64
        .encodedSizeWithTag(4, value.end_time) + ProtoAdapter.STRING
        .encodedSizeWithTag(5, value.group_id) + value.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, CallOneInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.number);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.count);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.begin_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.end_time);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.group_id);
      // Unknown bytes go after the known fields, so extra tags from a decoded stream are
      // re-emitted.
      writer.writeBytes(value.unknownFields());
    }
    
    public CallOneInfo decode(ProtoReader reader) throws IOException {
      CallOneInfo.Builder builder = new CallOneInfo.Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields after the
      // loop; nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1)
          break; 
        // A tag that appears twice overwrites the earlier value, so the last occurrence wins.
        switch (tag) {
          case 1:
            builder.number(ProtoAdapter.INT32.decode(reader));
            break;
          case 2:
            builder.count(ProtoAdapter.INT32.decode(reader));
            break;
          case 3:
            builder.begin_time(ProtoAdapter.INT64.decode(reader));
            break;
          case 4:
            builder.end_time(ProtoAdapter.INT64.decode(reader));
            break;
          case 5:
            builder.group_id(ProtoAdapter.STRING.decode(reader));
            break;
          default:
            // Unrecognized tags are buffered by the reader rather than dropped.
            reader.readUnknownField(tag);
            break;
        } 
      } 
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    /**
     * No field here is marked redacted, so redaction only strips the unknown fields.
     */
    public CallOneInfo redact(CallOneInfo value) {
      CallOneInfo.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * Starts from zeros and an empty string, so a fresh builder builds non-null fields; the setters
   * still accept null.
   */
  public static final class Builder extends Message.Builder<CallOneInfo, Builder> {
    public Integer number = Integer.valueOf(0);
    
    public Integer count = Integer.valueOf(0);
    
    public Long begin_time = Long.valueOf(0L);
    
    public Long end_time = Long.valueOf(0L);
    
    public String group_id = "";
    
    public Builder number(Integer number) {
      this.number = number;
      return this;
    }
    
    public Builder count(Integer count) {
      this.count = count;
      return this;
    }
    
    public Builder begin_time(Long begin_time) {
      this.begin_time = begin_time;
      return this;
    }
    
    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }
    
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }
    
    public CallOneInfo build() {
      return new CallOneInfo(this.number, this.count, this.begin_time, this.end_time, this.group_id, super
          .buildUnknownFields());
    }
  }
}
