/*
 * Carries a room id and a mark time as a protocol-buffer message that can be encoded, decoded and
 * passed through an Android Parcel. Instances are immutable. To change one, call newBuilder, which
 * copies both fields and the unknown-field bytes into a mutable Builder, then call build to get a
 * new instance. The nested adapter writes field 1, then field 2, then the kept unknown bytes. Its
 * decode fills a fresh Builder tag by tag, so a field missing from the input keeps the Builder
 * default.
 */
package edu.drariza.mark;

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

public final class AddMarkRequest extends AndroidMessage<AddMarkRequest, AddMarkRequest.Builder> {
  public static final ProtoAdapter<AddMarkRequest> ADAPTER = new ProtoAdapter_AddMarkRequest();

  /**
   * The Parcel creator is built from ADAPTER, so unparceling decodes with the same adapter as the
   * byte form.
   */
  public static final Parcelable.Creator<AddMarkRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies these defaults. A fresh Builder therefore builds "" and 0L, while the
   * public constructors take whatever is passed, null included.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final Long DEFAULT_MARK_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long mark_time;

  public AddMarkRequest(String room_id, Long mark_time) {
    this(room_id, mark_time, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes of tags this class does not recognise, so encoding the message
   * again passes them on unchanged.
   */
  public AddMarkRequest(String room_id, Long mark_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.mark_time = mark_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.mark_time = mark_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AddMarkRequest)) return false;
    AddMarkRequest o = (AddMarkRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(mark_time, o.mark_time);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed. Each field is folded in with a factor of 37, and
    // a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (mark_time != null ? mark_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (mark_time != null) builder.append(", mark_time=").append(mark_time);
    // The first two characters are the leading ", " of the first field appended. Example: room_id
    // "r1" and mark_time 5 give "AddMarkRequest{room_id=r1, mark_time=5}". With both fields null
    // the builder is empty, and the result is "AddMarkRequest{}".
    return builder.replace(0, 2, "AddMarkRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AddMarkRequest, Builder> {
    public String room_id;

    public Long mark_time;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      mark_time = DEFAULT_MARK_TIME;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder mark_time(Long mark_time) {
      this.mark_time = mark_time;
      return this;
    }

    @Override
    public AddMarkRequest build() {
      return new AddMarkRequest(room_id, mark_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AddMarkRequest extends ProtoAdapter<AddMarkRequest> {
    public ProtoAdapter_AddMarkRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, AddMarkRequest.class);
    }

    @Override
    public int encodedSize(AddMarkRequest value) {
      // This must equal the number of bytes encode writes, so it sums the same tags as encode.
      // Change both together when a field is added.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.mark_time) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AddMarkRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.mark_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AddMarkRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag of -1 ends the loop at the end of the message. A repeated known tag overwrites the
      // builder field, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.mark_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this message and returns the bytes that
      // readUnknownField collected for unrecognised tags.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AddMarkRequest redact(AddMarkRequest value) {
      // Both fields are kept as they are, and only the unknown-field bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
