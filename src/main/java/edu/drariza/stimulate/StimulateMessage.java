/*
 * Defines a Wire protobuf message with eleven fields: ids, names, a timestamp and text content,
 * three repeated lists of Award, Honor and Medal messages, and a nested EnimoType enum. Builder
 * gathers values and build() turns them into the message. The private adapter decodes wire bytes
 * into a Builder and encodes a message field by field in tag order 1 to 11, followed by any
 * unknown bytes. CREATOR reuses that adapter for Android parcels, and equals and hashCode both
 * take unknown fields into account.
 */
package edu.drariza.stimulate;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.Award;
import edu.drariza.common.Honor;
import edu.drariza.common.Medal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class StimulateMessage
  extends AndroidMessage<StimulateMessage, StimulateMessage.Builder>
{
  /**
   * Must stay above the static block, because CREATOR is built from it and static initializers run
   * in text order.
   */
  public static final ProtoAdapter<StimulateMessage> ADAPTER = new ProtoAdapter_StimulateMessage();
  public static final Parcelable.Creator<StimulateMessage> CREATOR;
  public static final Integer DEFAULT_APP_ID;
  public static final String DEFAULT_AWARD_EVENT_NAME = "";
  public static final EnimoType DEFAULT_ENIMO_TYPE;
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_STIMULATE_CONTENT = "";
  public static final String DEFAULT_STIMULATE_ID = "";
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final String DEFAULT_USER_ID = "";
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=1)
  public final Integer app_id;
  /**
   * Repeated tag 5: each occurrence on the wire adds one Award. equals, hashCode and toString call
   * methods on this list without a null check.
   */
  @WireField(adapter="edu.drariza.common.Award#ADAPTER", label=WireField.Label.REPEATED, tag=5)
  public final List<Award> awards;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=4)
  public final String award_event_name;
  /**
   * Only numbers that fromValue recognizes are stored here; other numbers read for tag 10 are kept
   * among the unknown fields instead.
   */
  @WireField(adapter="edu.drariza.stimulate.StimulateMessage$EnimoType#ADAPTER", tag=10)
  public final EnimoType enimo_type;
  @WireField(adapter="edu.drariza.common.Honor#ADAPTER", label=WireField.Label.REPEATED, tag=6)
  public final List<Honor> honors;
  @WireField(adapter="edu.drariza.common.Medal#ADAPTER", label=WireField.Label.REPEATED, tag=7)
  public final List<Medal> medals;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String room_id;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=11)
  public final String stimulate_content;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=3)
  public final String stimulate_id;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT64", tag=8)
  public final Long timestamp;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=9)
  public final String user_id;
  
  /**
   * Runs after ADAPTER and the constant defaults above, so newCreator receives a non-null adapter,
   * and DEFAULT_APP_ID and DEFAULT_ENIMO_TYPE are set before any Builder reads them.
   */
  static
  {
    CREATOR = AndroidMessage.newCreator(ADAPTER);
    DEFAULT_APP_ID = Integer.valueOf(0);
    DEFAULT_ENIMO_TYPE = edu.drariza.stimulate.StimulateMessage.EnimoType.EnimoTypeUnknown;
  }
  
  /**
   * Starts with no unknown fields. Null scalar arguments count as absent and are left out when
   * encoding.
   */
  public StimulateMessage(Integer app_id, String room_id, String stimulate_id, String award_event_name, List<Award> awards, List<Honor> honors, List<Medal> medals, Long timestamp, String user_id, EnimoType enimo_type, String stimulate_content)
  {
    this(app_id, room_id, stimulate_id, award_event_name, awards, honors, medals, timestamp, user_id, enimo_type, stimulate_content, ByteString.EMPTY);
  }
  
  public StimulateMessage(Integer app_id, String room_id, String stimulate_id, String award_event_name, List<Award> awards, List<Honor> honors, List<Medal> medals, Long timestamp, String user_id, EnimoType enimo_type, String stimulate_content, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.room_id = room_id;
    this.stimulate_id = stimulate_id;
    this.award_event_name = award_event_name;
    // The three lists go through Internal.immutableCopyOf with their field names, while scalar
    // values are stored exactly as passed.
    this.awards = Internal.immutableCopyOf("awards", awards);
    this.honors = Internal.immutableCopyOf("honors", honors);
    this.medals = Internal.immutableCopyOf("medals", medals);
    this.timestamp = timestamp;
    this.user_id = user_id;
    this.enimo_type = enimo_type;
    this.stimulate_content = stimulate_content;
  }
  
  public boolean equals(Object other)
  {
    boolean isSameType = other instanceof StimulateMessage;
    boolean result = true;
    if (!isSameType) {
      return false;
    }
    if (other == this) {
      return true;
    }
    StimulateMessage message = (StimulateMessage)other;
    // Compares unknown fields first, then every field in tag order. Lists use List.equals, so
    // element order matters: awards [a, b] and [b, a] make two messages unequal.
    if ((unknownFields().equals(message.unknownFields())) && (Internal.equals(app_id, message.app_id)) && (Internal.equals(room_id, message.room_id)) && (Internal.equals(stimulate_id, message.stimulate_id)) && (Internal.equals(award_event_name, message.award_event_name)) && (awards.equals(message.awards)) && (honors.equals(message.honors)) && (medals.equals(message.medals)) && (Internal.equals(timestamp, message.timestamp)) && (Internal.equals(user_id, message.user_id)) && (Internal.equals(enimo_type, message.enimo_type)) && (Internal.equals(stimulate_content, message.stimulate_content))) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }
  
  public int hashCode()
  {
    // Caches the result in the inherited hashCode field, with 0 meaning not yet computed. The
    // regrouped multiplications amount to starting from the unknown fields' hash and applying h =
    // h * 37 + fieldHash for each of the eleven fields in tag order, where a null field
    // contributes 0 and int overflow simply wraps.
    int cached = hashCode;
    int result = cached;
    if (cached == 0)
    {
      int hash = unknownFields().hashCode();
      Object field = app_id;
      int noHash = 0;
      int fieldHash;
      if (field != null) {
        fieldHash = ((Integer)field).hashCode();
      } else {
        fieldHash = 0;
      }
      // Multiplying by 37 here, before room_id is added, keeps the pattern h * 37 + f: the product
      // becomes (u * 37 + a) * 37, ready for the next field's hash.
      hash = (hash * 37 + fieldHash) * 37;
      field = room_id;
      if (field != null) {
        fieldHash = ((String)field).hashCode();
      } else {
        fieldHash = 0;
      }
      hash = (hash + fieldHash) * 37;
      field = stimulate_id;
      if (field != null) {
        fieldHash = ((String)field).hashCode();
      } else {
        fieldHash = 0;
      }
      hash = (hash + fieldHash) * 37;
      field = award_event_name;
      if (field != null) {
        fieldHash = ((String)field).hashCode();
      } else {
        fieldHash = 0;
      }
      // Adds award_event_name, then folds awards, honors and medals in one step; each list's hash
      // depends on its elements and their order.
      hash = ((((hash + fieldHash) * 37 + awards.hashCode()) * 37 + honors.hashCode()) * 37 + medals.hashCode()) * 37;
      field = timestamp;
      if (field != null) {
        fieldHash = ((Long)field).hashCode();
      } else {
        fieldHash = 0;
      }
      hash = (hash + fieldHash) * 37;
      field = user_id;
      if (field != null) {
        fieldHash = ((String)field).hashCode();
      } else {
        fieldHash = 0;
      }
      hash = (hash + fieldHash) * 37;
      field = enimo_type;
      if (field != null) {
        fieldHash = ((EnimoType)field).hashCode();
      } else {
        fieldHash = 0;
      }
      // enim_type's enum hashCode is identity-based, so the final value for equal messages can
      // differ between separate runs of the program.
      int beforeLast = (hash + fieldHash) * 37;
      field = stimulate_content;
      // noHash is 0, so a null stimulate_content adds nothing to beforeLast.
      fieldHash = noHash;
      if (field != null) {
        fieldHash = ((String)field).hashCode();
      }
      cached = beforeLast + fieldHash;
      hashCode = cached;
      result = cached;
    }
    return result;
  }
  
  /**
   * Copies every field and the unknown bytes into a fresh Builder, so calling build() on it
   * without changes yields a message equal to this one.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.stimulate_id = stimulate_id;
    builder.award_event_name = award_event_name;
    builder.awards = Internal.copyOf(awards);
    builder.honors = Internal.copyOf(honors);
    builder.medals = Internal.copyOf(medals);
    builder.timestamp = timestamp;
    builder.user_id = user_id;
    builder.enimo_type = enimo_type;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (app_id != null)
    {
      builder.append(", app_id=");
      builder.append(app_id);
    }
    if (room_id != null)
    {
      builder.append(", room_id=");
      builder.append(room_id);
    }
    if (stimulate_id != null)
    {
      builder.append(", stimulate_id=");
      builder.append(stimulate_id);
    }
    if (award_event_name != null)
    {
      builder.append(", award_event_name=");
      builder.append(award_event_name);
    }
    // Empty lists are skipped just as null scalars are, so a message holding only app_id 3 prints
    // "StimulateMessage{app_id=3}".
    if (!awards.isEmpty())
    {
      builder.append(", awards=");
      builder.append(awards);
    }
    if (!honors.isEmpty())
    {
      builder.append(", honors=");
      builder.append(honors);
    }
    if (!medals.isEmpty())
    {
      builder.append(", medals=");
      builder.append(medals);
    }
    if (timestamp != null)
    {
      builder.append(", timestamp=");
      builder.append(timestamp);
    }
    if (user_id != null)
    {
      builder.append(", user_id=");
      builder.append(user_id);
    }
    if (enimo_type != null)
    {
      builder.append(", enimo_type=");
      builder.append(enimo_type);
    }
    if (stimulate_content != null)
    {
      builder.append(", stimulate_content=");
      builder.append(stimulate_content);
    }
    // Overwrites the leading ", " of the first appended field with the prefix. If nothing was
    // appended, replace on the empty builder only inserts, giving "StimulateMessage{}".
    builder.replace(0, 2, "StimulateMessage{");
    builder.append('}');
    return builder.toString();
  }
  
  /**
   * Numbered constants for tag 10. getValue supplies the number that is written, and fromValue
   * maps it back when reading.
   */
  public static enum EnimoType
    implements WireEnum
  {
    EnimoTypeUnknown(0),
    EnimoTypeTask(1),
    EnimoTypeDiamond(2),
    EnimoContinuousRight(3);
    
    public static final ProtoAdapter<EnimoType> ADAPTER = new ProtoAdapter_EnimoType();
    private final int value;
    
    private EnimoType(int value)
    {
      this.value = value;
    }
    
    /**
     * Maps 0 to 3 onto the four constants, for example 3 to EnimoContinuousRight. Any other
     * number, such as 4, returns null, which makes the enum adapter throw
     * EnumConstantNotFoundException.
     */
    public static EnimoType fromValue(int value)
    {
      if (value != 0)
      {
        if (value != 1)
        {
          if (value != 2)
          {
            if (value != 3) {
              return null;
            }
            return EnimoContinuousRight;
          }
          return EnimoTypeDiamond;
        }
        return EnimoTypeTask;
      }
      return EnimoTypeUnknown;
    }
    
    public int getValue()
    {
      return value;
    }
    
    private static final class ProtoAdapter_EnimoType
      extends EnumAdapter<StimulateMessage.EnimoType>
    {
      ProtoAdapter_EnimoType()
      {
        super(StimulateMessage.EnimoType.class);
      }
      
      protected StimulateMessage.EnimoType fromValue(int value)
      {
        return StimulateMessage.EnimoType.fromValue(value);
      }
    }
  }
  
  /**
   * Unlike the message, the builder starts with non-null defaults ("" for strings, 0 for numbers,
   * EnimoTypeUnknown, empty lists), so a message built without setters still writes those defaults
   * on encode.
   */
  public static final class Builder
    extends Message.Builder<StimulateMessage, Builder>
  {
    public Integer app_id = StimulateMessage.DEFAULT_APP_ID;
    /**
     * Decoding appends to this list directly, one Award per tag 5 occurrence.
     */
    public List<Award> awards = Internal.newMutableList();
    public String award_event_name = "";
    public StimulateMessage.EnimoType enimo_type = StimulateMessage.DEFAULT_ENIMO_TYPE;
    public List<Honor> honors = Internal.newMutableList();
    public List<Medal> medals = Internal.newMutableList();
    public String room_id = "";
    public String stimulate_content = "";
    public String stimulate_id = "";
    public Long timestamp = StimulateMessage.DEFAULT_TIMESTAMP;
    public String user_id = "";
    
    /**
     * Hands the builder's values and collected unknown fields to the full constructor; the builder
     * can be changed again afterward for another build.
     */
    public StimulateMessage build()
    {
      return new StimulateMessage(app_id, room_id, stimulate_id, award_event_name, awards, honors, medals, timestamp, user_id, enimo_type, stimulate_content, super.buildUnknownFields());
    }
    
    public Builder app_id(Integer app_id)
    {
      this.app_id = app_id;
      return this;
    }
    
    public Builder award_event_name(String award_event_name)
    {
      this.award_event_name = award_event_name;
      return this;
    }
    
    /**
     * Replaces the whole list rather than appending to it; a list holding a null element is
     * rejected by checkElementsNotNull.
     */
    public Builder awards(List<Award> awards)
    {
      Internal.checkElementsNotNull(awards);
      this.awards = awards;
      return this;
    }
    
    public Builder enimo_type(StimulateMessage.EnimoType enimo_type)
    {
      this.enimo_type = enimo_type;
      return this;
    }
    
    public Builder honors(List<Honor> honors)
    {
      Internal.checkElementsNotNull(honors);
      this.honors = honors;
      return this;
    }
    
    public Builder medals(List<Medal> medals)
    {
      Internal.checkElementsNotNull(medals);
      this.medals = medals;
      return this;
    }
    
    public Builder room_id(String room_id)
    {
      this.room_id = room_id;
      return this;
    }
    
    public Builder stimulate_content(String stimulate_content)
    {
      this.stimulate_content = stimulate_content;
      return this;
    }
    
    public Builder stimulate_id(String stimulate_id)
    {
      this.stimulate_id = stimulate_id;
      return this;
    }
    
    public Builder timestamp(Long timestamp)
    {
      this.timestamp = timestamp;
      return this;
    }
    
    public Builder user_id(String user_id)
    {
      this.user_id = user_id;
      return this;
    }
  }
  
  private static final class ProtoAdapter_StimulateMessage
    extends ProtoAdapter<StimulateMessage>
  {
    public ProtoAdapter_StimulateMessage()
    {
      super(FieldEncoding.LENGTH_DELIMITED, StimulateMessage.class);
    }
    
    public StimulateMessage decode(ProtoReader reader)
      throws IOException
    {
      StimulateMessage.Builder builder = new StimulateMessage.Builder();
      // The token from beginMessage marks this message's extent; it is needed after the loop to
      // gather the unknown fields.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        // Tags other than 1 to 11 are read as raw unknown fields and kept, so they are written
        // back out on encode.
        default: 
          reader.readUnknownField(tag);
          break;
        // Scalar tags go through setters, so if a tag occurs twice the last value read wins.
        case 11: 
          builder.stimulate_content(ProtoAdapter.STRING.decode(reader));
          break;
        case 10: 
          // If tag 10 carries an unlisted number, for example 7, the exception keeps the number
          // and it is stored as an unknown varint field with tag 10; enimo_type then keeps its
          // earlier value, the default EnimoTypeUnknown unless set before.
          try
          {
            builder.enimo_type(StimulateMessage.EnimoType.ADAPTER.decode(reader));
          }
          catch (ProtoAdapter.EnumConstantNotFoundException e)
          {
            builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
          }
          break;
        case 9: 
          builder.user_id(ProtoAdapter.STRING.decode(reader));
          break;
        case 8: 
          builder.timestamp(ProtoAdapter.INT64.decode(reader));
          break;
        // Repeated tags append, so three tag 7 entries yield three Medals in the order they were
        // read.
        case 7: 
          builder.medals.add(Medal.ADAPTER.decode(reader));
          break;
        case 6: 
          builder.honors.add(Honor.ADAPTER.decode(reader));
          break;
        case 5: 
          builder.awards.add(Award.ADAPTER.decode(reader));
          break;
        case 4: 
          builder.award_event_name(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.stimulate_id(ProtoAdapter.STRING.decode(reader));
          break;
        case 2: 
          builder.room_id(ProtoAdapter.STRING.decode(reader));
          break;
        case 1: 
          builder.app_id(ProtoAdapter.INT32.decode(reader));
        }
      }
      // Attaches the unknown fields collected during the loop so that encode can write them back
      // after the known fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, StimulateMessage message)
      throws IOException
    {
      // encodeWithTag writes nothing for a null value, but writes defaults such as 0 or "" when
      // they are set, which is the case for builder-made messages.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, message.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, message.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, message.stimulate_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, message.award_event_name);
      // asRepeated writes one tagged entry per element and nothing for an empty list.
      Award.ADAPTER.asRepeated().encodeWithTag(writer, 5, message.awards);
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 6, message.honors);
      Medal.ADAPTER.asRepeated().encodeWithTag(writer, 7, message.medals);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, message.timestamp);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, message.user_id);
      StimulateMessage.EnimoType.ADAPTER.encodeWithTag(writer, 10, message.enimo_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, message.stimulate_content);
      // Unknown bytes always come last, so any unknown tags from the original input follow all
      // known ones after a re-encode.
      writer.writeBytes(message.unknownFields());
    }
    
    public int encodedSize(StimulateMessage message)
    {
      // Must stay in step with encode, term for term; Wire uses this size as the length prefix
      // when the message is nested, and a mismatch would corrupt the output.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, message.app_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, message.room_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, message.stimulate_id) + ProtoAdapter.STRING.encodedSizeWithTag(4, message.award_event_name) + Award.ADAPTER.asRepeated().encodedSizeWithTag(5, message.awards) + Honor.ADAPTER.asRepeated().encodedSizeWithTag(6, message.honors) + Medal.ADAPTER.asRepeated().encodedSizeWithTag(7, message.medals) + ProtoAdapter.INT64.encodedSizeWithTag(8, message.timestamp) + ProtoAdapter.STRING.encodedSizeWithTag(9, message.user_id) + StimulateMessage.EnimoType.ADAPTER.encodedSizeWithTag(10, message.enimo_type) + ProtoAdapter.STRING.encodedSizeWithTag(11, message.stimulate_content) + message.unknownFields().size();
    }
    
    public StimulateMessage redact(StimulateMessage message)
    {
      // Redacts each element of the three lists through its own adapter, drops unknown fields, and
      // builds a new message; scalar fields are kept unchanged.
      StimulateMessage.Builder builder = message.newBuilder();
      Internal.redactElements(builder.awards, Award.ADAPTER);
      Internal.redactElements(builder.honors, Honor.ADAPTER);
      Internal.redactElements(builder.medals, Medal.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
