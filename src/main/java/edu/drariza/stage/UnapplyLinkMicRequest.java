/*
 * Defines a protobuf message carrying two string fields, room_id (tag 1) and link_mic_id (tag 2),
 * built on the Wire runtime. The nested Builder collects values and build() produces the immutable
 * message, while ProtoAdapter_UnapplyLinkMicRequest converts between the message and bytes by
 * reading through a Builder and writing fields in tag order. Fields the adapter does not recognise
 * are kept as unknownFields bytes, re-emitted on encode and included in equals and hashCode. The
 * static CREATOR reuses the same ADAPTER, so Android parcelling goes through the same protobuf
 * encoding.
 */
package edu.drariza.stage;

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

public final class UnapplyLinkMicRequest extends AndroidMessage<UnapplyLinkMicRequest, UnapplyLinkMicRequest.Builder> {
  public static final ProtoAdapter<UnapplyLinkMicRequest> ADAPTER = new ProtoAdapter_UnapplyLinkMicRequest();

  public static final Parcelable.Creator<UnapplyLinkMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  /**
   * Builds a message with no unknown fields; unlike the Builder, this path keeps a null argument
   * as null instead of replacing it with "".
   */
  public UnapplyLinkMicRequest(String room_id, String link_mic_id) {
    this(room_id, link_mic_id, ByteString.EMPTY);
  }

  public UnapplyLinkMicRequest(String room_id, String link_mic_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
  }

  /**
   * Copies both fields and the unknown bytes into the builder, so calling build() on it unchanged
   * yields a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UnapplyLinkMicRequest)) return false;
    UnapplyLinkMicRequest o = (UnapplyLinkMicRequest) other;
    // Unknown bytes are compared too, so two messages with the same room_id and link_mic_id but
    // different unrecognised fields are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed; a hash
    // that really works out to 0 is recomputed on every call. With unknown hash u and field hashes
    // a and b, the result is (u*37 + a)*37 + b, and a null field counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class prefix; when both fields are null the buffer is empty and the output
    // is just "UnapplyLinkMicRequest{}".
    return builder.replace(0, 2, "UnapplyLinkMicRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UnapplyLinkMicRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    /**
     * Both fields start as "", so a decoded message whose input lacks a tag gets "" rather than
     * null.
     */
    public Builder() {
      room_id = "";
      link_mic_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    @Override
    public UnapplyLinkMicRequest build() {
      return new UnapplyLinkMicRequest(room_id, link_mic_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UnapplyLinkMicRequest extends ProtoAdapter<UnapplyLinkMicRequest> {
    public ProtoAdapter_UnapplyLinkMicRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UnapplyLinkMicRequest.class);
    }

    @Override
    public int encodedSize(UnapplyLinkMicRequest value) {
      // The size has to agree with what encode writes: both fields in tag order plus the raw
      // unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UnapplyLinkMicRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UnapplyLinkMicRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 once the end of this message's bytes is reached, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is recorded by the reader, and its bytes come back through
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UnapplyLinkMicRequest redact(UnapplyLinkMicRequest value) {
      // Both string fields are kept and only the unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
