/*
 * Holds one optional flag saying whether the teacher's high camera is open, as an immutable Wire
 * message. Instances come from the constructors, from the Builder, or from ADAPTER.decode.
 * newBuilder copies a message back into a Builder so it can be changed. ADAPTER turns a message
 * into protobuf bytes and back, and carries tags it does not recognise through as unknown fields.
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
 * The teacher's high camera: whether it is open.
 */
public final class HighCameraState extends AndroidMessage<HighCameraState, HighCameraState.Builder> {
  public static final ProtoAdapter<HighCameraState> ADAPTER = new ProtoAdapter_HighCameraState();

  public static final Parcelable.Creator<HighCameraState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from this value, so a message built without calling high_camera_open still
   * has the field set to false and encodes it. That differs from new HighCameraState(null), whose
   * field is absent.
   */
  public static final Boolean DEFAULT_HIGH_CAMERA_OPEN = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean high_camera_open;

  public HighCameraState(Boolean high_camera_open) {
    this(high_camera_open, ByteString.EMPTY);
  }

  public HighCameraState(Boolean high_camera_open, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.high_camera_open = high_camera_open;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.high_camera_open = high_camera_open;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HighCameraState)) return false;
    HighCameraState o = (HighCameraState) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(high_camera_open, o.high_camera_open);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field. A hash that happens to compute to 0
    // looks like "not cached yet", so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (high_camera_open != null ? high_camera_open.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (high_camera_open != null) builder.append(", high_camera_open=").append(high_camera_open);
    // The replace swaps the leading ", " of the first appended field for the prefix. For true this
    // gives HighCameraState{high_camera_open=true}. With a null flag the builder is empty, so the
    // result is HighCameraState{}.
    return builder.replace(0, 2, "HighCameraState{").append('}').toString();
  }

  private static final class ProtoAdapter_HighCameraState extends ProtoAdapter<HighCameraState> {
    ProtoAdapter_HighCameraState() {
      super(FieldEncoding.LENGTH_DELIMITED, HighCameraState.class);
    }

    @Override
    public int encodedSize(HighCameraState value) {
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.high_camera_open)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HighCameraState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.high_camera_open);
      // Unknown fields always follow tag 1 on output, so input that had an unknown tag before tag
      // 1 re-encodes in a different byte order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HighCameraState decode(ProtoReader reader) throws IOException {
      // Decoding starts from a fresh Builder, so bytes without tag 1 decode to false, not null. If
      // tag 1 appears more than once, the last value read wins.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.high_camera_open(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HighCameraState redact(HighCameraState value) {
      Builder builder = value.newBuilder();
      // There are no sensitive declared fields, so redaction only drops the unknown fields and
      // keeps the flag.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HighCameraState, Builder> {
    public Boolean high_camera_open;

    public Builder() {
      high_camera_open = DEFAULT_HIGH_CAMERA_OPEN;
    }

    public Builder high_camera_open(Boolean high_camera_open) {
      this.high_camera_open = high_camera_open;
      return this;
    }

    @Override
    public HighCameraState build() {
      return new HighCameraState(high_camera_open, super.buildUnknownFields());
    }
  }
}
