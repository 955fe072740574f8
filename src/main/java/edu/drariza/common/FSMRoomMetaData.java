/*
 * Holds a room's id, app id and status as an immutable protobuf message, with a Builder for making
 * and copying it and a nested adapter that encodes and decodes it. The constructors take any
 * values, null included, but decoding always fills a fresh Builder, so fields absent from the
 * input come out as empty string, zero and Unknown. Fields the decoder does not recognise,
 * including status numbers with no RoomStatus constant, are kept as unknown-field bytes, written
 * back on encode and counted in equals and hashCode.
 */
package edu.drariza.common;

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

import java.io.IOException;

import okio.ByteString;

public final class FSMRoomMetaData extends AndroidMessage<FSMRoomMetaData, FSMRoomMetaData.Builder> {
  public static final ProtoAdapter<FSMRoomMetaData> ADAPTER = new ProtoAdapter_FSMRoomMetaData();

  /**
   * Lets Android rebuild the message from a Parcel by going through ADAPTER.
   */
  public static final Parcelable.Creator<FSMRoomMetaData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_APP_ID = 0;

  public static final RoomStatus DEFAULT_ROOM_STATUS = RoomStatus.Unknown;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String room_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer app_id;

  @WireField(
      adapter = "edu.drariza.common.FSMRoomMetaData$RoomStatus#ADAPTER",
      tag = 3
  )
  public final RoomStatus room_status;

  public FSMRoomMetaData(String room_id, Integer app_id, RoomStatus room_status) {
    this(room_id, app_id, room_status, ByteString.EMPTY);
  }

  public FSMRoomMetaData(String room_id, Integer app_id, RoomStatus room_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.app_id = app_id;
    this.room_status = room_status;
  }

  /**
   * Copies every field and the unknown fields, so calling build() on an unchanged builder gives a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.app_id = app_id;
    builder.room_status = room_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages with the same three fields still differ if their preserved unknown-field bytes
   * differ.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FSMRoomMetaData)) return false;
    FSMRoomMetaData o = (FSMRoomMetaData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_status, o.room_status);
  }

  @Override
  public int hashCode() {
    // The value is computed once and stored in the inherited hashCode field; zero marks it as not
    // yet computed, so a result that happens to be zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_status != null ? room_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_status != null) builder.append(", room_status=").append(room_status);
    // Each present field adds a leading comma and space, and replacing the first two characters
    // turns that into the prefix: room_id r1 and room_status Close give
    // FSMRoomMetaData{room_id=r1, room_status=Close}, and with all fields null the empty buffer
    // becomes FSMRoomMetaData{}.
    return builder.replace(0, 2, "FSMRoomMetaData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FSMRoomMetaData, Builder> {
    public String room_id;

    public Integer app_id;

    public RoomStatus room_status;

    /**
     * Defaults match the DEFAULT_ constants above, so unset or absent fields build as empty
     * string, zero and Unknown rather than null.
     */
    public Builder() {
      room_id = "";
      app_id = 0;
      room_status = RoomStatus.Unknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_status(RoomStatus room_status) {
      this.room_status = room_status;
      return this;
    }

    @Override
    public FSMRoomMetaData build() {
      return new FSMRoomMetaData(room_id, app_id, room_status, super.buildUnknownFields());
    }
  }

  public enum RoomStatus implements WireEnum {
    Unknown(0),

    Inactive(1),

    BeforeTeaching(2),

    DuringTeaching(3),

    AfterTeaching(4),

    Close(5);

    public static final ProtoAdapter<RoomStatus> ADAPTER = new ProtoAdapter_RoomStatus();

    private final int value;

    RoomStatus(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps a wire number back to its constant and returns null for any number not listed, such as
     * 6 or -1.
     */
    public static RoomStatus fromValue(int value) {
      switch (value) {
        case 0: return Unknown;
        case 1: return Inactive;
        case 2: return BeforeTeaching;
        case 3: return DuringTeaching;
        case 4: return AfterTeaching;
        case 5: return Close;
        default: return null;
      }
    }

    private static final class ProtoAdapter_RoomStatus extends EnumAdapter<RoomStatus> {
      ProtoAdapter_RoomStatus() {
        super(RoomStatus.class);
      }

      @Override
      protected RoomStatus fromValue(int value) {
        return RoomStatus.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_FSMRoomMetaData extends ProtoAdapter<FSMRoomMetaData> {
    public ProtoAdapter_FSMRoomMetaData() {
      super(FieldEncoding.LENGTH_DELIMITED, FSMRoomMetaData.class);
    }

    @Override
    public int encodedSize(FSMRoomMetaData value) {
      // Must add up exactly the parts that encode writes, under the same tags, or a length prefix
      // written for this message when it is nested would not match its bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.app_id)
          + RoomStatus.ADAPTER.encodedSizeWithTag(3, value.room_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FSMRoomMetaData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.app_id);
      RoomStatus.ADAPTER.encodeWithTag(writer, 3, value.room_status);
      // Unknown fields are appended after the known ones, so bytes the decoder did not understand
      // go back out.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FSMRoomMetaData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            // A status number with no RoomStatus constant, say 9, is not dropped: it is stored as
            // unknown field 3 with value 9, room_status keeps its earlier value (Unknown if none
            // was read), and encoding writes the 9 back.
            try {
              builder.room_status(RoomStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Any other tag is skipped here and buffered by the reader, to be gathered when the
          // message ends.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Keeps all three known fields and drops only the unknown-field bytes.
     */
    @Override
    public FSMRoomMetaData redact(FSMRoomMetaData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
