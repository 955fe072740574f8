/*
 * Immutable protobuf message holding a single RefreshType, with a Builder and a nested adapter
 * that converts it to and from the wire format. Decoding fills a Builder that starts at
 * RefreshUnknown, so an absent tag 1 yields RefreshUnknown. Any other tag, or a refresh number the
 * enum does not list, is kept as unknown bytes that encode writes back after the known field.
 */
package edu.drariza.feedback;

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
 * SDK内刷新
 */
public final class RefreshMessage extends AndroidMessage<RefreshMessage, RefreshMessage.Builder> {
  public static final ProtoAdapter<RefreshMessage> ADAPTER = new ProtoAdapter_RefreshMessage();

  public static final Parcelable.Creator<RefreshMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from this value; the constructors take refresh_type as given, so null stays
   * null there.
   */
  public static final RefreshType DEFAULT_REFRESH_TYPE = RefreshType.RefreshUnknown;

  /**
   * 刷新类型，例如老师触发刷新
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.feedback.RefreshType#ADAPTER"
  )
  public final RefreshType refresh_type;

  public RefreshMessage(RefreshType refresh_type) {
    this(refresh_type, ByteString.EMPTY);
  }

  public RefreshMessage(RefreshType refresh_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.refresh_type = refresh_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.refresh_type = refresh_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RefreshMessage)) return false;
    RefreshMessage o = (RefreshMessage) other;
    // Preserved unknown bytes count toward equality as well as the enum value.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(refresh_type, o.refresh_type);
  }

  @Override
  public int hashCode() {
    // Zero in the inherited cache means not yet computed, so a result of zero is recalculated on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (refresh_type != null ? refresh_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (refresh_type != null) builder.append(", refresh_type=").append(refresh_type);
    // With refresh_type null the buffer is empty and the result is "RefreshMessage{}"; otherwise
    // the leading separator is replaced, giving e.g.
    // "RefreshMessage{refresh_type=RefreshByTeacher}".
    return builder.replace(0, 2, "RefreshMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_RefreshMessage extends ProtoAdapter<RefreshMessage> {
    public ProtoAdapter_RefreshMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, RefreshMessage.class);
    }

    @Override
    public int encodedSize(RefreshMessage value) {
      // Must equal what encode writes: the tagged enum number plus the raw unknown bytes.
      return RefreshType.ADAPTER.encodedSizeWithTag(1, value.refresh_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RefreshMessage value) throws IOException {
      RefreshType.ADAPTER.encodeWithTag(writer, 1, value.refresh_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RefreshMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.refresh_type(RefreshType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RefreshMessage redact(RefreshMessage value) {
      // Only unknown fields are dropped; the refresh type itself is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RefreshMessage, Builder> {
    public RefreshType refresh_type;

    public Builder() {
      refresh_type = RefreshType.RefreshUnknown;
    }

    /**
     * 刷新类型，例如老师触发刷新
     */
    public Builder refresh_type(RefreshType refresh_type) {
      this.refresh_type = refresh_type;
      return this;
    }

    @Override
    public RefreshMessage build() {
      return new RefreshMessage(refresh_type, super.buildUnknownFields());
    }
  }
}
