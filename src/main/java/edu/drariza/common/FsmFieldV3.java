/*
 * Holds one protobuf record of four tagged values as an immutable Android message built with the
 * Wire library: a string field_name, a 64-bit version, a string status and raw data bytes. Values
 * are set on the nested Builder, and build() turns them into an instance; newBuilder() goes the
 * other way for edits. The private adapter turns instances into bytes and back, and Android
 * parcels go through that same adapter via CREATOR. Tags the adapter does not know are kept as
 * unknown-field bytes, carried through builders, written back on encode and counted in equality.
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

public final class FsmFieldV3 extends AndroidMessage<FsmFieldV3, FsmFieldV3.Builder> {
  /**
   * Must be declared before CREATOR and before any instance is made, because static fields
   * initialise in text order; otherwise CREATOR and the constructor's super call would see null.
   */
  public static final ProtoAdapter<FsmFieldV3> ADAPTER = new ProtoAdapter_FsmFieldV3();

  public static final Parcelable.Creator<FsmFieldV3> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the starting values a fresh Builder takes; a message made straight through a
   * constructor gets no defaults and may hold nulls.
   */
  public static final String DEFAULT_FIELD_NAME = "";

  public static final Long DEFAULT_VERSION = 0L;

  public static final String DEFAULT_STATUS = "";

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field_name;

  /**
   * 版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long version;

  /**
   * status
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String status;

  /**
   * 数据
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  /**
   * Convenience form with no unknown fields, passing ByteString.EMPTY so equals and encode see
   * nothing extra.
   */
  public FsmFieldV3(String field_name, Long version, String status, ByteString data) {
    this(field_name, version, status, data, ByteString.EMPTY);
  }

  /**
   * Stores values as given, with no null checks; a null field is later skipped by encode and
   * encodedSize and left out by toString.
   */
  public FsmFieldV3(String field_name, Long version, String status, ByteString data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.field_name = field_name;
    this.version = version;
    this.status = status;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.field_name = field_name;
    builder.version = version;
    builder.status = status;
    builder.data = data;
    // Carries the unknown bytes over, so an edit-and-build round trip still re-emits tags this
    // class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmFieldV3)) return false;
    FsmFieldV3 o = (FsmFieldV3) other;
    // Unknown fields take part in the comparison, so two messages with identical known values but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(field_name, o.field_name)
        && Internal.equals(version, o.version)
        && Internal.equals(status, o.status)
        && Internal.equals(data, o.data);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field from the Wire Message base, and 0 means not yet computed, so a
    // message whose hash truly comes out 0 recomputes it on each call; the final fields keep a
    // cached value valid.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; for
      // example, an unknown-bytes hash of 0 and a field_name hash of 5 give 0*37+5 = 5 before
      // version is folded in.
      result = result * 37 + (field_name != null ? field_name.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (field_name != null) builder.append(", field_name=").append(field_name);
    if (version != null) builder.append(", version=").append(version);
    if (status != null) builder.append(", status=").append(status);
    if (data != null) builder.append(", data=").append(data);
    // Every append starts with ", ", so replacing the first two chars swaps that leading separator
    // for the class prefix; with all fields null the buffer is empty, replace clamps its end to 0,
    // and the result is "FsmFieldV3{}".
    return builder.replace(0, 2, "FsmFieldV3{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmFieldV3, Builder> {
    public String field_name;

    public Long version;

    public String status;

    public ByteString data;

    /**
     * Starts every field at its default, so build() on an untouched Builder yields "", 0, "" and
     * empty bytes rather than nulls.
     */
    public Builder() {
      field_name = DEFAULT_FIELD_NAME;
      version = DEFAULT_VERSION;
      status = DEFAULT_STATUS;
      data = DEFAULT_DATA;
    }

    public Builder field_name(String field_name) {
      this.field_name = field_name;
      return this;
    }

    /**
     * 版本号
     */
    public Builder version(Long version) {
      this.version = version;
      return this;
    }

    /**
     * status
     */
    public Builder status(String status) {
      this.status = status;
      return this;
    }

    /**
     * 数据
     */
    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    @Override
    public FsmFieldV3 build() {
      // buildUnknownFields returns whatever addUnknownFields gathered, whether from newBuilder or
      // from decode.
      return new FsmFieldV3(field_name, version, status, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmFieldV3 extends ProtoAdapter<FsmFieldV3> {
    public ProtoAdapter_FsmFieldV3() {
      // LENGTH_DELIMITED means an instance nested in another message is written as a
      // length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, FsmFieldV3.class);
    }

    @Override
    public int encodedSize(FsmFieldV3 value) {
      // Must sum exactly what encode writes, field for field and tag for tag, since the writer
      // relies on it to size the output; a null field adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.field_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.status)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmFieldV3 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.field_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.status);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.data);
      // Unknown fields go out last, after the four known tags, as their stored raw bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmFieldV3 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; if a tag repeats, its setter runs
      // again and the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.field_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.version(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.status(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognised tags are read past and buffered by the reader under the token from
            // beginMessage, then handed back when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmFieldV3 redact(FsmFieldV3 value) {
      // No field here is marked for redaction, so redacting only drops the unknown bytes and keeps
      // all four values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
