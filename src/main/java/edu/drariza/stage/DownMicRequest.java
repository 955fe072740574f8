/*
 * Immutable protobuf message carrying three string fields, with a Builder for creating and copying
 * it and a private adapter that reads and writes its wire form. Decoding fills a fresh Builder tag
 * by tag and then calls build(), so fields missing from the input get the builder's empty-string
 * defaults rather than null. Bytes for tags it does not recognise are kept in unknownFields. They
 * are written back after the known fields on encode, count in equals and hashCode, and are dropped
 * only by redact.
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

public final class DownMicRequest extends AndroidMessage<DownMicRequest, DownMicRequest.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in textual order and CREATOR is built
   * from this adapter; swapping them would hand newCreator a null.
   */
  public static final ProtoAdapter<DownMicRequest> ADAPTER = new ProtoAdapter_DownMicRequest();

  public static final Parcelable.Creator<DownMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  public DownMicRequest(String room_id, String link_mic_id, String target_user_id) {
    this(room_id, link_mic_id, target_user_id, ByteString.EMPTY);
  }

  /**
   * The unknown bytes go to the base class, and newBuilder, equals, hashCode and the adapter read
   * them back through unknownFields(). Null field values are stored as given here, even though the
   * Builder starts each field at an empty string.
   */
  public DownMicRequest(String room_id, String link_mic_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.target_user_id = target_user_id;
    // Copying the unknown bytes means a message rebuilt from this builder encodes to the same
    // bytes as the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DownMicRequest)) return false;
    DownMicRequest o = (DownMicRequest) other;
    // Unknown bytes take part in equality, so two requests with the same three strings but
    // different unrecognised data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, where zero means not yet computed; a
    // message whose hash really is zero recomputes it on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // separator for the class prefix. With only room_id "r1" set the result is
    // "DownMicRequest{room_id=r1}"; with all fields null the empty buffer becomes
    // "DownMicRequest{}".
    return builder.replace(0, 2, "DownMicRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DownMicRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public String target_user_id;

    public Builder() {
      room_id = "";
      link_mic_id = "";
      target_user_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public DownMicRequest build() {
      return new DownMicRequest(room_id, link_mic_id, target_user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DownMicRequest extends ProtoAdapter<DownMicRequest> {
    public ProtoAdapter_DownMicRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, DownMicRequest.class);
    }

    @Override
    public int encodedSize(DownMicRequest value) {
      // Must stay in step with encode, so a field added to one has to be added to the other with
      // the same tag.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DownMicRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.target_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DownMicRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage goes back to endMessageAndGetUnknownFields, which returns the
      // bytes readUnknownField collected in the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DownMicRequest redact(DownMicRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
