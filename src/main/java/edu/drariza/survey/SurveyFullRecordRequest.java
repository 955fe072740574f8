/*
 * Defines a one-field Protocol Buffers request that names a room by room_id, read and written with
 * the Wire library. The message is immutable. newBuilder copies the field and any unknown-field
 * bytes into a Builder whose build() makes a new request. The nested adapter sizes, writes and
 * reads the encoded form, and bytes under any other tag are kept as unknownFields and written back
 * on encode.
 */
package edu.drariza.survey;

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

public final class SurveyFullRecordRequest extends AndroidMessage<SurveyFullRecordRequest, SurveyFullRecordRequest.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static initialisation in text order.
   */
  public static final ProtoAdapter<SurveyFullRecordRequest> ADAPTER = new ProtoAdapter_SurveyFullRecordRequest();

  public static final Parcelable.Creator<SurveyFullRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only through the Builder, so decode yields this value when tag 1 is absent, while the
   * public constructors accept null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public SurveyFullRecordRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes of tags other than 1 and counts in equals, hashCode and encode.
   */
  public SurveyFullRecordRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Also copies the unknown bytes, so an unchanged builder rebuilds an equal request.
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SurveyFullRecordRequest)) return false;
    SurveyFullRecordRequest o = (SurveyFullRecordRequest) other;
    // Requests naming the same room but carrying different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not yet computed, so a hash of exactly 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For unknown-field hash u and room hash r the result is u*37+r, with a null room counting
      // as 0.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // Replacing the leading ", " gives SurveyFullRecordRequest{room_id=r1} for room "r1", and
    // SurveyFullRecordRequest{} when room_id is null.
    return builder.replace(0, 2, "SurveyFullRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SurveyFullRecordRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public SurveyFullRecordRequest build() {
      // Carries over unknown fields gathered from newBuilder or decode.
      return new SurveyFullRecordRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SurveyFullRecordRequest extends ProtoAdapter<SurveyFullRecordRequest> {
    public ProtoAdapter_SurveyFullRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SurveyFullRecordRequest.class);
    }

    @Override
    public int encodedSize(SurveyFullRecordRequest value) {
      // Must equal what encode writes, since the length prefix used when this message is nested
      // comes from this sum.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyFullRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      // The unknown bytes follow tag 1 unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyFullRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; a repeated tag 1 overwrites, so the last
      // room id read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 are skipped here, and their bytes are collected by the call after
            // the loop.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyFullRecordRequest redact(SurveyFullRecordRequest value) {
      // Nothing is marked for redaction, so the room id is kept and only unknown fields are
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
