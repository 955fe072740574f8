/*
 * Immutable Wire protobuf message holding a room id, a link-mic id and two int32 values, offset
 * and limit. Callers fill a Builder, whose fields start at empty strings and zero, and then call
 * build. The nested adapter sizes, writes and reads the four tags, keeping any other tags as
 * unknown bytes so they survive a round trip. CREATOR reuses that adapter to pass the message
 * through Android Parcels.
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

public final class ListApplicantRequest extends AndroidMessage<ListApplicantRequest, ListApplicantRequest.Builder> {
  /**
   * Declared before CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<ListApplicantRequest> ADAPTER = new ProtoAdapter_ListApplicantRequest();

  public static final Parcelable.Creator<ListApplicantRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the same values Builder's constructor assigns, so a decoded request missing a tag
   * carries them rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  public static final Integer DEFAULT_OFFSET = 0;

  public static final Integer DEFAULT_LIMIT = 0;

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
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  /**
   * Uses ByteString.EMPTY, giving a request with no unknown fields.
   */
  public ListApplicantRequest(String room_id, String link_mic_id, Integer offset, Integer limit) {
    this(room_id, link_mic_id, offset, limit, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, and null is allowed. A null field is left out of encoding, sizing
   * and toString.
   */
  public ListApplicantRequest(String room_id, String link_mic_id, Integer offset, Integer limit,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.offset = offset;
    this.limit = limit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.offset = offset;
    builder.limit = limit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ListApplicantRequest)) return false;
    ListApplicantRequest o = (ListApplicantRequest) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(offset, o.offset)
        && Internal.equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (offset != null) builder.append(", offset=").append(offset);
    if (limit != null) builder.append(", limit=").append(limit);
    return builder.replace(0, 2, "ListApplicantRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ListApplicantRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public Integer offset;

    public Integer limit;

    /**
     * The starting values match the DEFAULT_ constants, and decode relies on this to fill tags
     * that are absent.
     */
    public Builder() {
      room_id = "";
      link_mic_id = "";
      offset = 0;
      limit = 0;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public ListApplicantRequest build() {
      // buildUnknownFields collects the bytes passed to addUnknownFields, such as those the
      // decoder gathers.
      return new ListApplicantRequest(room_id, link_mic_id, offset, limit, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ListApplicantRequest extends ProtoAdapter<ListApplicantRequest> {
    public ProtoAdapter_ListApplicantRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ListApplicantRequest.class);
    }

    @Override
    public int encodedSize(ListApplicantRequest value) {
      // Must equal the bytes encode writes. With the Builder defaults every tag is still written,
      // so an untouched request is 8 bytes: a tag and a zero length for each string, and a tag and
      // a one-byte zero for each int32.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ListApplicantRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.limit);
      // Unknown bytes already carry their tags and are appended raw after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ListApplicantRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. If a tag appears again, its value overwrites the earlier
      // one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognised tags are buffered by the reader and added to the builder after the loop.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ListApplicantRequest redact(ListApplicantRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
