/*
 * Answers a group interactive status query as an immutable protobuf message: an error code with
 * tip text, a map from string keys to GroupInteractiveStatusInfo, and a sequence id. A Builder
 * collects the values and build() freezes them into a message. The nested adapter writes tags 1 to
 * 4 and rebuilds a message from bytes. Fields it does not recognize are kept in unknownFields and
 * written back out, and CREATOR lets the same bytes cross Android parcels.
 */
package edu.drariza.page;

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

public final class GetGroupInteractiveStatusResponse extends AndroidMessage<GetGroupInteractiveStatusResponse, GetGroupInteractiveStatusResponse.Builder> {
  public static final ProtoAdapter<GetGroupInteractiveStatusResponse> ADAPTER = new ProtoAdapter_GetGroupInteractiveStatusResponse();

  public static final Parcelable.Creator<GetGroupInteractiveStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * Boxed so the field can hold null, while the builder starts it at this value of 0.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  @WireField(
      adapter = "edu.drariza.common.ErrNo#ADAPTER",
      tag = 1
  )
  public final ErrNo err_no;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String err_tips;

  @WireField(
      adapter = "edu.drariza.page.GroupInteractiveStatusInfo#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final Map<String, GroupInteractiveStatusInfo> group_status;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 4
  )
  public final Long seq_id;

  public GetGroupInteractiveStatusResponse(ErrNo err_no, String err_tips, Map<String, GroupInteractiveStatusInfo> group_status, Long seq_id) {
    this(err_no, err_tips, group_status, seq_id, ByteString.EMPTY);
  }

  public GetGroupInteractiveStatusResponse(ErrNo err_no, String err_tips, Map<String, GroupInteractiveStatusInfo> group_status, Long seq_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The map is stored as an immutable copy, so it never follows later edits to the map that was
    // passed in.
    this.group_status = Internal.immutableCopyOf("group_status", group_status);
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets its own mutable copy, because decode and callers put into it while this
    // message's map must stay fixed.
    builder.group_status = Internal.copyOf(group_status);
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupInteractiveStatusResponse)) return false;
    GetGroupInteractiveStatusResponse o = (GetGroupInteractiveStatusResponse) other;
    // Map equality ignores entry order, but unknown fields must match byte for byte.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && group_status.equals(o.group_status)
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // Same caching as the other messages: 0 means not yet computed, so a true hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + group_status.hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!group_status.isEmpty()) builder.append(", group_status=").append(group_status);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // The leading ", " of the first present part is replaced by the class name and brace; with
    // nothing present the result is just the name followed by {}.
    return builder.replace(0, 2, "GetGroupInteractiveStatusResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGroupInteractiveStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, GroupInteractiveStatusInfo> group_status;

    public Long seq_id;

    public Builder() {
      // A decoded response with no tag 1 therefore reports SUCCESS.
      this.err_no = ErrNo.SUCCESS;
      this.err_tips = "";
      this.group_status = Internal.newMutableMap();
      this.seq_id = 0L;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder group_status(Map<String, GroupInteractiveStatusInfo> group_status) {
      // Rejects null entries; the map itself is held until build() copies it.
      Internal.checkElementsNotNull(group_status);
      this.group_status = group_status;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public GetGroupInteractiveStatusResponse build() {
      return new GetGroupInteractiveStatusResponse(err_no, err_tips, group_status, seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGroupInteractiveStatusResponse extends ProtoAdapter<GetGroupInteractiveStatusResponse> {
    /**
     * Built once per adapter and reused for size, encode and decode. Each map entry is a separate
     * tag 3 record holding a string key and an info value.
     */
    private final ProtoAdapter<Map<String, GroupInteractiveStatusInfo>> group_status = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, GroupInteractiveStatusInfo.ADAPTER);

    public ProtoAdapter_GetGroupInteractiveStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupInteractiveStatusResponse.class);
    }

    @Override
    public int encodedSize(GetGroupInteractiveStatusResponse value) {
      // Has to agree with encode field for field, plus the raw unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + group_status.encodedSizeWithTag(3, value.group_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupInteractiveStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      group_status.encodeWithTag(writer, 3, value.group_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupInteractiveStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number with no ErrNo constant, for example 1234, leaves err_no at its
              // SUCCESS default and keeps the number only as an unknown varint field. A caller
              // reading err_no alone would then see SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each record decodes to a one-entry map that is merged in, so a key sent twice keeps
          // its later value.
          case 3: builder.group_status.putAll(group_status.decode(reader)); break;
          case 4: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Pairs with beginMessage through the token and attaches every skipped field so it is
      // written back on encode.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGroupInteractiveStatusResponse redact(GetGroupInteractiveStatusResponse value) {
      Builder builder = value.newBuilder();
      // Only the map values are redacted, through their own adapter. The error fields and seq_id
      // are kept as they are, and unknown fields are cleared.
      Internal.redactElements(builder.group_status, GroupInteractiveStatusInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
