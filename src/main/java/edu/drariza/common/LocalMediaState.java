/*
 * Holds whether the local audio/video device is open, its device type and its capture status as an
 * immutable protobuf message, encoded and decoded through Wire. ADAPTER turns bytes into a Builder
 * tag by tag and then calls build(). newBuilder() copies a message back into a Builder so it can
 * be changed and rebuilt. Tags other than 1 to 3, and enum numbers that neither enum knows, are
 * kept as unknown fields, so encoding writes them back out. CREATOR lets Android parcel the
 * message through the same adapter.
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

public final class LocalMediaState extends AndroidMessage<LocalMediaState, LocalMediaState.Builder> {
  /**
   * Static fields are set in textual order, so ADAPTER must come before CREATOR, which is built
   * from it; if the two were swapped, newCreator would receive null.
   */
  public static final ProtoAdapter<LocalMediaState> ADAPTER = new ProtoAdapter_LocalMediaState();

  public static final Parcelable.Creator<LocalMediaState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the public constructors store
   * whatever they are given, including null.
   */
  public static final Boolean DEFAULT_LOCAL_MEDIA_OPEN = false;

  public static final LocalMediaType DEFAULT_LOCAL_MEDIA_TYPE = LocalMediaType.LocalMediaTypeUnknown;

  public static final LocalMediaStatus DEFAULT_LOCAL_MEDIA_STATUS = LocalMediaStatus.LocalMediaStatusUnknown;

  /**
   * 本端是否打开音／视频设备
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean local_media_open;

  /**
   * 本端音／视频设备类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.LocalMediaType#ADAPTER"
  )
  public final LocalMediaType local_media_type;

  /**
   * 音／视频采集状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.LocalMediaStatus#ADAPTER"
  )
  public final LocalMediaStatus local_media_status;

  public LocalMediaState(Boolean local_media_open, LocalMediaType local_media_type,
      LocalMediaStatus local_media_status) {
    // A message made this way has no unknown fields, so it encodes only tags 1 to 3.
    this(local_media_open, local_media_type, local_media_status, ByteString.EMPTY);
  }

  public LocalMediaState(Boolean local_media_open, LocalMediaType local_media_type,
      LocalMediaStatus local_media_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.local_media_open = local_media_open;
    this.local_media_type = local_media_type;
    this.local_media_status = local_media_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.local_media_open = local_media_open;
    builder.local_media_type = local_media_type;
    builder.local_media_status = local_media_status;
    // Copying the unknown fields lets a message rebuilt from this builder re-encode the same extra
    // tags it was read with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LocalMediaState)) return false;
    LocalMediaState o = (LocalMediaState) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // leftover bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(local_media_open, o.local_media_open)
        && Internal.equals(local_media_type, o.local_media_type)
        && Internal.equals(local_media_status, o.local_media_status);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call; the cache stays valid because
    // every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with a null field adding 0; for
      // example, a running value of 1 and a null field give 37.
      result = result * 37 + (local_media_open != null ? local_media_open.hashCode() : 0);
      result = result * 37 + (local_media_type != null ? local_media_type.hashCode() : 0);
      result = result * 37 + (local_media_status != null ? local_media_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", "; null fields are left out.
    if (local_media_open != null) builder.append(", local_media_open=").append(local_media_open);
    if (local_media_type != null) builder.append(", local_media_type=").append(local_media_type);
    if (local_media_status != null) builder.append(", local_media_status=").append(local_media_status);
    // The first two characters, the leading ", ", are replaced by the class name; for example, ",
    // local_media_open=true" becomes "LocalMediaState{local_media_open=true}". With every field
    // null the buffer is empty, replace cuts its end back to length 0, and the result is
    // "LocalMediaState{}".
    return builder.replace(0, 2, "LocalMediaState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LocalMediaState, Builder> {
    public Boolean local_media_open;

    public LocalMediaType local_media_type;

    public LocalMediaStatus local_media_status;

    /**
     * Starting from false and the two Unknown constants means a decoded message that lacks a tag
     * gets these values instead of null.
     */
    public Builder() {
      local_media_open = DEFAULT_LOCAL_MEDIA_OPEN;
      local_media_type = DEFAULT_LOCAL_MEDIA_TYPE;
      local_media_status = DEFAULT_LOCAL_MEDIA_STATUS;
    }

    /**
     * 本端是否打开音／视频设备
     */
    public Builder local_media_open(Boolean local_media_open) {
      this.local_media_open = local_media_open;
      return this;
    }

    /**
     * 本端音／视频设备类型
     */
    public Builder local_media_type(LocalMediaType local_media_type) {
      this.local_media_type = local_media_type;
      return this;
    }

    /**
     * 音／视频采集状态
     */
    public Builder local_media_status(LocalMediaStatus local_media_status) {
      this.local_media_status = local_media_status;
      return this;
    }

    @Override
    public LocalMediaState build() {
      // buildUnknownFields() gathers every field added through addUnknownField or
      // addUnknownFields, including those from decode.
      return new LocalMediaState(local_media_open, local_media_type, local_media_status, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LocalMediaState extends ProtoAdapter<LocalMediaState> {
    public ProtoAdapter_LocalMediaState() {
      // LENGTH_DELIMITED is the wire encoding of an embedded message: its bytes are preceded by
      // their length.
      super(FieldEncoding.LENGTH_DELIMITED, LocalMediaState.class);
    }

    @Override
    public int encodedSize(LocalMediaState value) {
      // This sum must equal the number of bytes encode writes, so a field added to or removed from
      // encode must be changed here as well.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.local_media_open)
          + LocalMediaType.ADAPTER.encodedSizeWithTag(2, value.local_media_type)
          + LocalMediaStatus.ADAPTER.encodedSizeWithTag(3, value.local_media_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LocalMediaState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.local_media_open);
      LocalMediaType.ADAPTER.encodeWithTag(writer, 2, value.local_media_type);
      LocalMediaStatus.ADAPTER.encodeWithTag(writer, 3, value.local_media_status);
      // Unknown fields are written after the known ones, so bytes kept from decode reach the
      // output unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LocalMediaState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessageAndGetUnknownFields below, which
      // closes this message and returns the unknown fields collected while reading it.
      long token = reader.beginMessage();
      // nextTag() returns -1 once the message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.local_media_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.local_media_type(LocalMediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant, for example 5, is kept as a VARINT unknown field
              // under tag 2, so it survives re-encoding while local_media_type keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.local_media_status(LocalMediaStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // readUnknownField records the skipped field so that endMessageAndGetUnknownFields
            // returns it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LocalMediaState redact(LocalMediaState value) {
      // Redacting keeps every known field as it is and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
