/*
 * Holds one protobuf message with a flag, two enum fields and a nested Position message as an
 * immutable value, and converts it to and from the protobuf wire format and Android parcels. The
 * nested adapter decodes by filling a Builder and delegates the enum and Position fields to their
 * own adapters. An enum number with no matching constant, and any unknown tag, is kept as raw
 * unknown bytes that encode writes back after the known fields. Equality, hashing and newBuilder()
 * include those bytes, and redaction also redacts the nested Position.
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

/**
 * 屏幕共享信令
 */
public final class ScreenShareState extends AndroidMessage<ScreenShareState, ScreenShareState.Builder> {
  /**
   * Must be declared above CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<ScreenShareState> ADAPTER = new ProtoAdapter_ScreenShareState();

  public static final Parcelable.Creator<ScreenShareState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_SCREEN_SHARE_OPEN = false;

  public static final ScreenShareStatus DEFAULT_STATUS = ScreenShareStatus.ScreenShareStateNormal;

  public static final ScreenShareType DEFAULT_TYPE = ScreenShareType.ScreenShareTypeDefault;

  /**
   * 是否共享
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean screen_share_open;

  /**
   * 状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.ScreenShareStatus#ADAPTER"
  )
  public final ScreenShareStatus status;

  /**
   * Unlike the other fields this message-typed field has no default, so it stays null unless tag 3
   * is present or it is set.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Position#ADAPTER"
  )
  public final Position position;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.ScreenShareType#ADAPTER"
  )
  public final ScreenShareType type;

  public ScreenShareState(Boolean screen_share_open, ScreenShareStatus status, Position position,
      ScreenShareType type) {
    // Messages built directly in code carry no unknown fields.
    this(screen_share_open, status, position, type, ByteString.EMPTY);
  }

  public ScreenShareState(Boolean screen_share_open, ScreenShareStatus status, Position position,
      ScreenShareType type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.screen_share_open = screen_share_open;
    this.status = status;
    this.position = position;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.screen_share_open = screen_share_open;
    builder.status = status;
    builder.position = position;
    builder.type = type;
    // Carrying the unknown bytes over lets a rebuilt message re-encode them, including enum
    // numbers that decode could not map.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ScreenShareState)) return false;
    ScreenShareState o = (ScreenShareState) other;
    // Position is compared with its own equals, so two messages differ if their positions differ
    // in any field or unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(screen_share_open, o.screen_share_open)
        && Internal.equals(status, o.status)
        && Internal.equals(position, o.position)
        && Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    // A computed hash of 0 is not cached, since 0 means not yet computed, and is recomputed on
    // every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (screen_share_open != null ? screen_share_open.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The first ", " is replaced by the class name; for example only screen_share_open=true gives
    // ScreenShareState{screen_share_open=true}.
    if (screen_share_open != null) builder.append(", screen_share_open=").append(screen_share_open);
    if (status != null) builder.append(", status=").append(status);
    if (position != null) builder.append(", position=").append(position);
    if (type != null) builder.append(", type=").append(type);
    return builder.replace(0, 2, "ScreenShareState{").append('}').toString();
  }

  private static final class ProtoAdapter_ScreenShareState extends ProtoAdapter<ScreenShareState> {
    public ProtoAdapter_ScreenShareState() {
      super(FieldEncoding.LENGTH_DELIMITED, ScreenShareState.class);
    }

    @Override
    public int encodedSize(ScreenShareState value) {
      // Must match encode tag for tag, because this size becomes the length prefix when the
      // message is nested; null fields add 0 bytes.
      return BOOL.encodedSizeWithTag(1, value.screen_share_open)
          + ScreenShareStatus.ADAPTER.encodedSizeWithTag(2, value.status)
          + Position.ADAPTER.encodedSizeWithTag(3, value.position)
          + ScreenShareType.ADAPTER.encodedSizeWithTag(4, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ScreenShareState value) throws IOException {
      // A null field writes nothing, so a message without position carries no tag 3.
      BOOL.encodeWithTag(writer, 1, value.screen_share_open);
      ScreenShareStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
      Position.ADAPTER.encodeWithTag(writer, 3, value.position);
      ScreenShareType.ADAPTER.encodeWithTag(writer, 4, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ScreenShareState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag() returns -1; a repeated tag keeps the last decoded value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.screen_share_open(BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.status(ScreenShareStatus.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // The enum adapter throws when fromValue gives null; the raw number is stored as an
              // unknown varint under the same tag so it survives re-encoding, and status keeps its
              // earlier value. For example a status of 5 leaves status at ScreenShareStateNormal
              // and keeps 5 in the unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Reads a length-delimited nested message; a repeated tag 3 replaces the earlier
          // Position rather than merging with it.
          case 3: builder.position(Position.ADAPTER.decode(reader)); break;
          case 4: {
            try {
              builder.type(ScreenShareType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // As with status, an unmatched number is kept as an unknown varint and type keeps
              // its earlier value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Fields absent from the input keep the Builder defaults; position stays null.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ScreenShareState redact(ScreenShareState value) {
      Builder builder = value.newBuilder();
      // Position is redacted with its own adapter, so its rules apply to the nested value; a null
      // position is left alone.
      if (builder.position != null) builder.position = Position.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ScreenShareState, Builder> {
    public Boolean screen_share_open;

    public ScreenShareStatus status;

    public Position position;

    public ScreenShareType type;

    /**
     * Position is not set here, so it remains null; the public constructors apply no defaults at
     * all.
     */
    public Builder() {
      screen_share_open = DEFAULT_SCREEN_SHARE_OPEN;
      status = DEFAULT_STATUS;
      type = DEFAULT_TYPE;
    }

    public Builder screen_share_open(Boolean screen_share_open) {
      this.screen_share_open = screen_share_open;
      return this;
    }

    public Builder status(ScreenShareStatus status) {
      this.status = status;
      return this;
    }

    public Builder position(Position position) {
      this.position = position;
      return this;
    }

    public Builder type(ScreenShareType type) {
      this.type = type;
      return this;
    }

    @Override
    public ScreenShareState build() {
      return new ScreenShareState(screen_share_open, status, position, type, super.buildUnknownFields());
    }
  }
}
