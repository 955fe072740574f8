/*
 * Carries a query for the interactive status of one page, keyed by room, courseware and page ids
 * plus a progress sequence number and a sync data type, and converts it to and from protobuf bytes
 * through Wire. The immutable message is built through Builder, whose constructor seeds every
 * field with the DEFAULT_ constants. ADAPTER decodes bytes into a fresh Builder and encodes a
 * message field by field in tag order. Unrecognized tags and undefined enum numbers are kept as
 * unknown-field bytes, so a decode followed by an encode carries them through. CREATOR sends
 * Android Parcel transport through the same ADAPTER.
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

import okio.ByteString;

public final class GetInteractiveStatusRequest extends AndroidMessage<GetInteractiveStatusRequest, GetInteractiveStatusRequest.Builder> {
  /**
   * The single codec for this message; it is declared before CREATOR because CREATOR reads it
   * during static initialization and would otherwise receive null.
   */
  public static final ProtoAdapter<GetInteractiveStatusRequest> ADAPTER = new ProtoAdapter_GetInteractiveStatusRequest();

  public static final Parcelable.Creator<GetInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final String DEFAULT_PAGE_ID = "";

  public static final Long DEFAULT_SEQ_ID = 0L;

  /**
   * Default for sync_data_type in a new Builder, and so also the value a decoded message keeps
   * when tag 5 is absent or holds a number SyncDataType does not define.
   */
  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  /**
   * 课室id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 课件id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  /**
   * 页id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  /**
   * 进度seq
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * 拉取进度
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  public GetInteractiveStatusRequest(String room_id, String courseware_id, String page_id,
      Long seq_id, SyncDataType sync_data_type) {
    // Delegates with an empty unknown-field set, for callers that build a message by hand.
    this(room_id, courseware_id, page_id, seq_id, sync_data_type, ByteString.EMPTY);
  }

  public GetInteractiveStatusRequest(String room_id, String courseware_id, String page_id,
      Long seq_id, SyncDataType sync_data_type, ByteString unknownFields) {
    // Passing ADAPTER up makes the base message size, encode and parcel itself through this
    // class's codec; the fields are stored exactly as given, with no null check or default
    // applied.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.courseware_id = courseware_id;
    this.page_id = page_id;
    this.seq_id = seq_id;
    this.sync_data_type = sync_data_type;
  }

  @Override
  public Builder newBuilder() {
    // The Builder constructor fills in defaults first, and each one is then overwritten, so a null
    // field here stays null in the copy instead of reverting to a default.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.courseware_id = courseware_id;
    builder.page_id = page_id;
    builder.seq_id = seq_id;
    builder.sync_data_type = sync_data_type;
    // Carries the retained unknown bytes over, so a message rebuilt from this builder still
    // re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetInteractiveStatusRequest)) return false;
    GetInteractiveStatusRequest o = (GetInteractiveStatusRequest) other;
    // Unknown bytes take part in equality, so two messages with equal known fields but different
    // retained bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(sync_data_type, o.sync_data_type);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field in the Message base class, and 0 means not yet computed; a hash
    // that truly works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result * 37 plus the field's hash, with null counting as 0. With an
      // unknown-field hash h and a room_id hash r, result is h*37 + r after this line, and int
      // overflow simply wraps.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    // Each present field was appended with a leading comma and space, and replacing those two
    // characters with the class name strips them. With only seq_id 7 set, this gives
    // GetInteractiveStatusRequest{seq_id=7}; with no fields set, the empty buffer becomes
    // GetInteractiveStatusRequest{}.
    return builder.replace(0, 2, "GetInteractiveStatusRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetInteractiveStatusRequest extends ProtoAdapter<GetInteractiveStatusRequest> {
    public ProtoAdapter_GetInteractiveStatusRequest() {
      // LENGTH_DELIMITED because the message is written as a length-prefixed byte field when it is
      // nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, GetInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(GetInteractiveStatusRequest value) {
      // Sums each field's tagged size plus the raw unknown bytes; it must agree byte for byte with
      // encode, which writes the same fields in the same order.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.page_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.seq_id)
          + SyncDataType.ADAPTER.encodedSizeWithTag(5, value.sync_data_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.page_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.seq_id);
      SyncDataType.ADAPTER.encodeWithTag(writer, 5, value.sync_data_type);
      // Unknown bytes go last, after all known tags, exactly as they were retained.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means a tag missing from the input leaves its default, so
      // decoded fields come out as empty string, 0L or SyncDataTypeUnknown rather than null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag overwrites the
      // earlier value through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 5: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number SyncDataType does not define is kept as a varint unknown field under tag
              // 5 instead of failing the decode, and sync_data_type keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader skips the field's value and records its bytes, which are returned in the
            // unknown-field set collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must come after the loop, because ending the message is what yields the collected
      // unknown bytes; they join any enum values added in the catch above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetInteractiveStatusRequest redact(GetInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown bytes, and every known field, the ids included, is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetInteractiveStatusRequest, Builder> {
    public String room_id;

    public String courseware_id;

    public String page_id;

    public Long seq_id;

    public SyncDataType sync_data_type;

    /**
     * Seeds defaults so build() with no setters gives empty strings, 0L and SyncDataTypeUnknown;
     * the setters accept null, which then replaces the default.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      page_id = DEFAULT_PAGE_ID;
      seq_id = DEFAULT_SEQ_ID;
      sync_data_type = DEFAULT_SYNC_DATA_TYPE;
    }

    /**
     * 课室id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 课件id
     */
    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    /**
     * 页id
     */
    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    /**
     * 进度seq
     */
    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    /**
     * 拉取进度
     */
    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    @Override
    public GetInteractiveStatusRequest build() {
      // Unknown fields passed to addUnknownField and addUnknownFields are combined by
      // buildUnknownFields and handed to the new message.
      return new GetInteractiveStatusRequest(room_id, courseware_id, page_id, seq_id, sync_data_type, super.buildUnknownFields());
    }
  }
}
