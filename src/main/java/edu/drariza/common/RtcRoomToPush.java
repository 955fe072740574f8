/*
 * Holds one protobuf message with two string fields and an int32 field as an immutable value, and
 * converts it to and from the protobuf wire format and Android parcels. Values come from the
 * public constructors or from Builder; the nested adapter decodes by filling a Builder tag by tag
 * and then calling build(). Tags the adapter does not know are kept as raw bytes and written back
 * after the known fields on encode, so a decode/encode round trip preserves them. Equality,
 * hashing and newBuilder() all include those kept bytes.
 */
package edu.drariza.common;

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

public final class RtcRoomToPush extends AndroidMessage<RtcRoomToPush, RtcRoomToPush.Builder> {
  /**
   * Static fields initialize in textual order, so ADAPTER must stay above CREATOR, which reads it
   * when it is built.
   */
  public static final ProtoAdapter<RtcRoomToPush> ADAPTER = new ProtoAdapter_RtcRoomToPush();

  public static final Parcelable.Creator<RtcRoomToPush> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_DEPRECATED_RTC_ROOM_ID = "";

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_RTC_ROOM_TYPE_KEY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String deprecated_rtc_room_id;

  /**
   * The wire tag, not the declaration order, identifies this field on decode; it is 10 though it
   * sits between tags 1 and 2.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_type_key;

  public RtcRoomToPush(String deprecated_rtc_room_id, Integer version, String rtc_room_type_key) {
    // Messages built directly in code carry no unknown fields.
    this(deprecated_rtc_room_id, version, rtc_room_type_key, ByteString.EMPTY);
  }

  public RtcRoomToPush(String deprecated_rtc_room_id, Integer version, String rtc_room_type_key,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.deprecated_rtc_room_id = deprecated_rtc_room_id;
    this.version = version;
    this.rtc_room_type_key = rtc_room_type_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.deprecated_rtc_room_id = deprecated_rtc_room_id;
    builder.version = version;
    builder.rtc_room_type_key = rtc_room_type_key;
    // Copying the kept unknown bytes means a message rebuilt from this builder still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcRoomToPush)) return false;
    RtcRoomToPush o = (RtcRoomToPush) other;
    // Two messages with equal fields but different unknown bytes are unequal; Internal.equals
    // counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(deprecated_rtc_room_id, o.deprecated_rtc_room_id)
        && Internal.equals(version, o.version)
        && Internal.equals(rtc_room_type_key, o.rtc_room_type_key);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (deprecated_rtc_room_id != null ? deprecated_rtc_room_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (rtc_room_type_key != null ? rtc_room_type_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field appends a leading ", " and replace(0, 2, ...) swaps the first one for the
    // class name; for example only version=3 gives RtcRoomToPush{version=3}, and with every field
    // null the empty builder yields RtcRoomToPush{}.
    if (deprecated_rtc_room_id != null) builder.append(", deprecated_rtc_room_id=").append(deprecated_rtc_room_id);
    if (version != null) builder.append(", version=").append(version);
    if (rtc_room_type_key != null) builder.append(", rtc_room_type_key=").append(rtc_room_type_key);
    return builder.replace(0, 2, "RtcRoomToPush{").append('}').toString();
  }

  private static final class ProtoAdapter_RtcRoomToPush extends ProtoAdapter<RtcRoomToPush> {
    public ProtoAdapter_RtcRoomToPush() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcRoomToPush.class);
    }

    @Override
    public int encodedSize(RtcRoomToPush value) {
      // Must use the same tags and adapters as encode, because this size becomes the length prefix
      // when the message is nested; a null field adds 0 bytes.
      return STRING.encodedSizeWithTag(1, value.deprecated_rtc_room_id)
          + INT32.encodedSizeWithTag(10, value.version)
          + STRING.encodedSizeWithTag(2, value.rtc_room_type_key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcRoomToPush value) throws IOException {
      // Fields go out in declaration order (tags 1, 10, 2) and a null field writes nothing; the
      // decode loop below accepts tags in any order.
      STRING.encodeWithTag(writer, 1, value.deprecated_rtc_room_id);
      INT32.encodeWithTag(writer, 10, value.version);
      STRING.encodeWithTag(writer, 2, value.rtc_room_type_key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcRoomToPush decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; if a tag appears twice the later value
      // wins, since each setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.deprecated_rtc_room_id(STRING.decode(reader)); break;
          case 10: builder.version(INT32.decode(reader)); break;
          case 2: builder.rtc_room_type_key(STRING.decode(reader)); break;
          default: {
            // The reader buffers each skipped field, and endMessageAndGetUnknownFields hands them
            // back once the loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Tags missing from the input keep the Builder defaults ("" and 0), so a decoded message has
      // no null fields.
      return builder.build();
    }

    @Override
    public RtcRoomToPush redact(RtcRoomToPush value) {
      // Only the unknown fields are dropped; the three declared fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RtcRoomToPush, Builder> {
    public String deprecated_rtc_room_id;

    public Integer version;

    public String rtc_room_type_key;

    /**
     * Defaults live here rather than in the message constructors, so only Builder-built and
     * decoded messages get them; the public constructors keep nulls as passed.
     */
    public Builder() {
      deprecated_rtc_room_id = DEFAULT_DEPRECATED_RTC_ROOM_ID;
      version = DEFAULT_VERSION;
      rtc_room_type_key = DEFAULT_RTC_ROOM_TYPE_KEY;
    }

    public Builder deprecated_rtc_room_id(String deprecated_rtc_room_id) {
      this.deprecated_rtc_room_id = deprecated_rtc_room_id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder rtc_room_type_key(String rtc_room_type_key) {
      this.rtc_room_type_key = rtc_room_type_key;
      return this;
    }

    @Override
    public RtcRoomToPush build() {
      return new RtcRoomToPush(deprecated_rtc_room_id, version, rtc_room_type_key, super.buildUnknownFields());
    }
  }
}
