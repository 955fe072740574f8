/*
 * Carries one boolean as a Wire protobuf message under tag 1, together with any unrecognized
 * fields read from the wire. Instances come from Builder or newBuilder, are serialized by the
 * nested adapter, and cross Android parcels through CREATOR, which reuses that same adapter.
 * Equality and hashing also cover the unknown field bytes, so two messages with the same flag but
 * different unread data are not equal.
 */
package edu.drariza.stimulate;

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

public final class StimulateFsmData
  extends AndroidMessage<StimulateFsmData, StimulateFsmData.Builder>
{
  public static final ProtoAdapter<StimulateFsmData> ADAPTER = new ProtoAdapter_StimulateFsmData();
  public static final Parcelable.Creator<StimulateFsmData> CREATOR;
  public static final Boolean DEFAULT_COMPLETE_ROOM = Boolean.valueOf(false);
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=1)
  public final Boolean complete_room;
  
  /**
   * CREATOR is built from ADAPTER, so ADAPTER must stay declared above this block: static
   * initializers run in text order, and otherwise newCreator would receive null.
   */
  static
  {
    CREATOR = AndroidMessage.newCreator(ADAPTER);
  }
  
  public StimulateFsmData(Boolean complete_room)
  {
    this(complete_room, ByteString.EMPTY);
  }
  
  public StimulateFsmData(Boolean complete_room, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.complete_room = complete_room;
  }
  
  public boolean equals(Object other)
  {
    boolean isSameType = other instanceof StimulateFsmData;
    boolean result = true;
    if (!isSameType) {
      return false;
    }
    if (other == this) {
      return true;
    }
    StimulateFsmData data = (StimulateFsmData)other;
    if ((unknownFields().equals(data.unknownFields())) && (Internal.equals(complete_room, data.complete_room))) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }
  
  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed, so a result
   * that is itself 0 is recomputed on each call. Example: with complete_room TRUE the value is
   * unknownHash * 37 + 1231, which is Boolean.TRUE's hash code.
   */
  public int hashCode()
  {
    int cached = hashCode;
    int result = cached;
    if (cached == 0)
    {
      int unknownHash = unknownFields().hashCode();
      Boolean completeRoom = complete_room;
      if (completeRoom != null) {
        result = completeRoom.hashCode();
      } else {
        result = 0;
      }
      cached = unknownHash * 37 + result;
      hashCode = cached;
      result = cached;
    }
    return result;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.complete_room = complete_room;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (complete_room != null)
    {
      builder.append(", complete_room=");
      builder.append(complete_room);
    }
    // Each present field is appended with a leading ", ", and these first two characters are
    // replaced by the prefix. True gives "StimulateFsmData{complete_room=true}". A null flag gives
    // "StimulateFsmData{}", since the replace on an empty builder only inserts.
    builder.replace(0, 2, "StimulateFsmData{");
    builder.append('}');
    return builder.toString();
  }
  
  public static final class Builder
    extends Message.Builder<StimulateFsmData, Builder>
  {
    /**
     * Defaults to false, not null, so a message built without calling the setter still encodes tag
     * 1 as false; set null to leave the field out.
     */
    public Boolean complete_room = Boolean.valueOf(false);
    
    public StimulateFsmData build()
    {
      return new StimulateFsmData(complete_room, super.buildUnknownFields());
    }
    
    public Builder complete_room(Boolean complete_room)
    {
      this.complete_room = complete_room;
      return this;
    }
  }
  
  private static final class ProtoAdapter_StimulateFsmData
    extends ProtoAdapter<StimulateFsmData>
  {
    public ProtoAdapter_StimulateFsmData()
    {
      super(FieldEncoding.LENGTH_DELIMITED, StimulateFsmData.class);
    }
    
    public StimulateFsmData decode(ProtoReader reader)
      throws IOException
    {
      StimulateFsmData.Builder builder = new StimulateFsmData.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 at the end of this message. Other tags are kept as raw unknown data,
        // and a repeated tag 1 overwrites the earlier value.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        if (tag != 1) {
          reader.readUnknownField(tag);
        } else {
          builder.complete_room(ProtoAdapter.BOOL.decode(reader));
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, StimulateFsmData data)
      throws IOException
    {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, data.complete_room);
      // Unknown bytes are written after tag 1, so re-encoding a decoded message places them last.
      writer.writeBytes(data.unknownFields());
    }
    
    public int encodedSize(StimulateFsmData data)
    {
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, data.complete_room) + data.unknownFields().size();
    }
    
    public StimulateFsmData redact(StimulateFsmData data)
    {
      StimulateFsmData.Builder builder = data.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
