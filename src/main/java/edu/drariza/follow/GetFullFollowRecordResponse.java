/*
 * Holds a reply made of an error code, error text and a map from string keys to FollowRecord
 * values, and converts it to and from protobuf bytes. The message keeps an unmodifiable copy of
 * the map and the Builder a mutable copy, so edits made after newBuilder never reach the original.
 * On the wire each map entry is its own tag-3 record written by a dedicated map adapter. decode
 * merges those records one at a time into the Builder's map, and build copies that map into the
 * new message.
 */
package edu.drariza.follow;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class GetFullFollowRecordResponse extends AndroidMessage<GetFullFollowRecordResponse, GetFullFollowRecordResponse.Builder> {
  public static final ProtoAdapter<GetFullFollowRecordResponse> ADAPTER = new ProtoAdapter_GetFullFollowRecordResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetFullFollowRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.follow.FollowRecord#ADAPTER"
  )
  public final Map<String, FollowRecord> follow_record_map;

  public GetFullFollowRecordResponse(ErrNo err_no, String err_tips,
      Map<String, FollowRecord> follow_record_map) {
    this(err_no, err_tips, follow_record_map, ByteString.EMPTY);
  }

  public GetFullFollowRecordResponse(ErrNo err_no, String err_tips,
      Map<String, FollowRecord> follow_record_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The stored map is an unmodifiable copy, so changes the caller later makes to the map it
    // passed in do not reach this message.
    this.follow_record_map = Internal.immutableCopyOf("follow_record_map", follow_record_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The Builder gets a mutable copy, so puts on it leave this message untouched.
    builder.follow_record_map = Internal.copyOf(follow_record_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFullFollowRecordResponse)) return false;
    GetFullFollowRecordResponse o = (GetFullFollowRecordResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && follow_record_map.equals(o.follow_record_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + follow_record_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty map is left out of the text, the same way a null field is.
    if (!follow_record_map.isEmpty()) builder.append(", follow_record_map=").append(follow_record_map);
    return builder.replace(0, 2, "GetFullFollowRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFullFollowRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * This starts as an empty mutable map because decode calls putAll on it.
     */
    public Map<String, FollowRecord> follow_record_map;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      follow_record_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder follow_record_map(Map<String, FollowRecord> follow_record_map) {
      // Null keys or values are rejected here. The caller's map itself is stored, not a copy, so
      // later edits to it still show up when build makes its copy.
      Internal.checkElementsNotNull(follow_record_map);
      this.follow_record_map = follow_record_map;
      return this;
    }

    @Override
    public GetFullFollowRecordResponse build() {
      return new GetFullFollowRecordResponse(err_no, err_tips, follow_record_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFullFollowRecordResponse extends ProtoAdapter<GetFullFollowRecordResponse> {
    /**
     * Created once per adapter, this writes each entry as a separate key-value record under the
     * given tag and reads one such record back as a one-entry map.
     */
    private final ProtoAdapter<Map<String, FollowRecord>> follow_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, FollowRecord.ADAPTER);

    public ProtoAdapter_GetFullFollowRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullFollowRecordResponse.class);
    }

    @Override
    public int encodedSize(GetFullFollowRecordResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + follow_record_map.encodedSizeWithTag(3, value.follow_record_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFullFollowRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      follow_record_map.encodeWithTag(writer, 3, value.follow_record_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFullFollowRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unknown ErrNo number is kept as a varint unknown field under tag 1, and err_no
              // keeps its earlier value.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record carries one entry, and putAll merges it in, so a repeated key keeps
          // the later value. Records a→r1, b→r2, a→r3 give {a→r3, b→r2}.
          case 3: builder.follow_record_map.putAll(follow_record_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetFullFollowRecordResponse redact(GetFullFollowRecordResponse value) {
      Builder builder = value.newBuilder();
      // Besides dropping unknown bytes, this runs FollowRecord.ADAPTER's redact on every value in
      // the Builder's copy, so redaction also reaches the nested records; the keys are kept.
      Internal.redactElements(builder.follow_record_map, FollowRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
