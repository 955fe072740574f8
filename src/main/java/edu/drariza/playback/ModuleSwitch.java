/*
 * Wire protobuf message holding one optional boolean at tag 1, with its adapter for bytes and
 * parcels and a builder. Decoding starts the builder at false, replaces the value when tag 1
 * arrives, and keeps other tags as raw bytes that encode appends after the flag. The flag and
 * those bytes together decide equality and the hash.
 */
package edu.drariza.playback;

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

public final class ModuleSwitch extends AndroidMessage<ModuleSwitch, ModuleSwitch.Builder> {
  /**
   * Declared before CREATOR because static initialisers run top to bottom and newCreator needs the
   * adapter to be non-null.
   */
  public static final ProtoAdapter<ModuleSwitch> ADAPTER = new ProtoAdapter_ModuleSwitch();

  public static final Parcelable.Creator<ModuleSwitch> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builders start from this false, so a decoded message lacking tag 1 reads false; only the
   * constructors can produce null, which encode then omits.
   */
  public static final Boolean DEFAULT_HALF_CW_TO_RTC = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean half_cw_to_rtc;

  public ModuleSwitch(Boolean half_cw_to_rtc) {
    this(half_cw_to_rtc, ByteString.EMPTY);
  }

  public ModuleSwitch(Boolean half_cw_to_rtc, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.half_cw_to_rtc = half_cw_to_rtc;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.half_cw_to_rtc = half_cw_to_rtc;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ModuleSwitch)) return false;
    ModuleSwitch o = (ModuleSwitch) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(half_cw_to_rtc, o.half_cw_to_rtc);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // With the flag true, the hash is the unknown-bytes hash times 37 plus 1231, which is the
      // hash of Boolean.TRUE; a null flag adds 0. The result is cached in the inherited field
      // unless it is 0.
      result = result * 37 + (half_cw_to_rtc != null ? half_cw_to_rtc.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (half_cw_to_rtc != null) builder.append(", half_cw_to_rtc=").append(half_cw_to_rtc);
    // The leading ", " of the only entry is replaced by the header; with a null flag the buffer is
    // empty and the result is ModuleSwitch{}.
    return builder.replace(0, 2, "ModuleSwitch{").append('}').toString();
  }

  private static final class ProtoAdapter_ModuleSwitch extends ProtoAdapter<ModuleSwitch> {
    public ProtoAdapter_ModuleSwitch() {
      super(FieldEncoding.LENGTH_DELIMITED, ModuleSwitch.class);
    }

    @Override
    public int encodedSize(ModuleSwitch value) {
      // A non-null flag always costs 2 bytes, one for the tag and one for the varint 0 or 1; null
      // costs nothing.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.half_cw_to_rtc)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ModuleSwitch value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.half_cw_to_rtc);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ModuleSwitch decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears twice, the later value wins.
          case 1: builder.half_cw_to_rtc(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ModuleSwitch redact(ModuleSwitch value) {
      Builder builder = value.newBuilder();
      // Redaction keeps the flag and discards only the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ModuleSwitch, Builder> {
    public Boolean half_cw_to_rtc;

    public Builder() {
      half_cw_to_rtc = DEFAULT_HALF_CW_TO_RTC;
    }

    public Builder half_cw_to_rtc(Boolean half_cw_to_rtc) {
      this.half_cw_to_rtc = half_cw_to_rtc;
      return this;
    }

    @Override
    public ModuleSwitch build() {
      return new ModuleSwitch(half_cw_to_rtc, super.buildUnknownFields());
    }
  }
}
