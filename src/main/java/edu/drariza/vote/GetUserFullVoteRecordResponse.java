/*
 * Defines the immutable protobuf response that pairs a status, err_no and err_tips, with two
 * string-keyed maps: one of Vote messages and one of UserVoteRecord messages. The nested Builder
 * holds mutable state with SUCCESS, "" and empty maps as defaults, and build() passes it to the
 * constructor, which wraps the maps with Internal.immutableCopyOf. The private adapter in ADAPTER
 * encodes the four fields in tag order followed by unknown fields. It decodes by filling a fresh
 * Builder and merging map entries as they arrive. redact also redacts each map value through that
 * value's own adapter.
 */
package edu.drariza.vote;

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

public final class GetUserFullVoteRecordResponse extends AndroidMessage<GetUserFullVoteRecordResponse, GetUserFullVoteRecordResponse.Builder> {
  public static final ProtoAdapter<GetUserFullVoteRecordResponse> ADAPTER = new ProtoAdapter_GetUserFullVoteRecordResponse();

  public static final Parcelable.Creator<GetUserFullVoteRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same as the Builder's initial err_no; the constructors take whatever is passed, including
   * null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * Each entry is keyed by a string, and its value is encoded with Vote.ADAPTER.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.vote.Vote#ADAPTER"
  )
  public final Map<String, Vote> vote_map;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.vote.UserVoteRecord#ADAPTER"
  )
  public final Map<String, UserVoteRecord> user_vote_record_map;

  public GetUserFullVoteRecordResponse(ErrNo err_no, String err_tips, Map<String, Vote> vote_map,
      Map<String, UserVoteRecord> user_vote_record_map) {
    this(err_no, err_tips, vote_map, user_vote_record_map, ByteString.EMPTY);
  }

  public GetUserFullVoteRecordResponse(ErrNo err_no, String err_tips, Map<String, Vote> vote_map,
      Map<String, UserVoteRecord> user_vote_record_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.vote_map = Internal.immutableCopyOf("vote_map", vote_map);
    this.user_vote_record_map = Internal.immutableCopyOf("user_vote_record_map", user_vote_record_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.vote_map = Internal.copyOf(vote_map);
    builder.user_vote_record_map = Internal.copyOf(user_vote_record_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserFullVoteRecordResponse)) return false;
    GetUserFullVoteRecordResponse o = (GetUserFullVoteRecordResponse) other;
    // Unknown fields take part in equality, so two responses with the same known fields but
    // different unrecognised tags are not equal. The maps are compared with Map.equals, which
    // compares entry sets, so insertion order does not matter.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && vote_map.equals(o.vote_map)
        && user_vote_record_map.equals(o.user_vote_record_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + vote_map.hashCode();
      result = result * 37 + user_vote_record_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Empty maps are left out of the text, as are a null err_no and err_tips; with all four absent
    // the result is "GetUserFullVoteRecordResponse{}".
    if (!vote_map.isEmpty()) builder.append(", vote_map=").append(vote_map);
    if (!user_vote_record_map.isEmpty()) builder.append(", user_vote_record_map=").append(user_vote_record_map);
    return builder.replace(0, 2, "GetUserFullVoteRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserFullVoteRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, Vote> vote_map;

    public Map<String, UserVoteRecord> user_vote_record_map;

    public Builder() {
      // The scalar defaults match DEFAULT_ERR_NO and DEFAULT_ERR_TIPS; the maps start empty, and
      // decode adds entries to these same map objects with putAll.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      vote_map = Internal.newMutableMap();
      user_vote_record_map = Internal.newMutableMap();
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder vote_map(Map<String, Vote> vote_map) {
      // The caller's map is checked with Internal.checkElementsNotNull and then stored by
      // reference, so changes made to it before build() still reach the message.
      Internal.checkElementsNotNull(vote_map);
      this.vote_map = vote_map;
      return this;
    }

    public Builder user_vote_record_map(Map<String, UserVoteRecord> user_vote_record_map) {
      Internal.checkElementsNotNull(user_vote_record_map);
      this.user_vote_record_map = user_vote_record_map;
      return this;
    }

    @Override
    public GetUserFullVoteRecordResponse build() {
      return new GetUserFullVoteRecordResponse(err_no, err_tips, vote_map, user_vote_record_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserFullVoteRecordResponse extends ProtoAdapter<GetUserFullVoteRecordResponse> {
    private final ProtoAdapter<Map<String, Vote>> vote_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, Vote.ADAPTER);

    private final ProtoAdapter<Map<String, UserVoteRecord>> user_vote_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserVoteRecord.ADAPTER);

    public ProtoAdapter_GetUserFullVoteRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserFullVoteRecordResponse.class);
    }

    @Override
    public int encodedSize(GetUserFullVoteRecordResponse value) {
      // Sums the same four fields and unknown bytes that encode writes; the two must agree,
      // because the size becomes the length prefix when this message is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + vote_map.encodedSizeWithTag(3, value.vote_map)
          + user_vote_record_map.encodedSizeWithTag(4, value.user_vote_record_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserFullVoteRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      vote_map.encodeWithTag(writer, 3, value.vote_map);
      user_vote_record_map.encodeWithTag(writer, 4, value.user_vote_record_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserFullVoteRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number with no ErrNo constant throws EnumConstantNotFoundException. The
              // raw number is then stored as an unknown varint field under tag 1, so it is written
              // back on encode, while err_no keeps its SUCCESS default.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each map entry arrives as its own tag 3 record, so decoded entries are merged with
          // putAll, and a repeated key replaces the earlier value. For example, records ("a", v1)
          // then ("a", v2) leave vote_map holding a → v2.
          case 3: builder.vote_map.putAll(vote_map.decode(reader)); break;
          case 4: builder.user_vote_record_map.putAll(user_vote_record_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Returns the unrecognised tags read in the loop and attaches them to the builder, so they
      // are kept in the built message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserFullVoteRecordResponse redact(GetUserFullVoteRecordResponse value) {
      Builder builder = value.newBuilder();
      // Each Vote and UserVoteRecord value is replaced by its adapter's redacted form, while
      // err_no and err_tips are kept as they are.
      Internal.redactElements(builder.vote_map, Vote.ADAPTER);
      Internal.redactElements(builder.user_vote_record_map, UserVoteRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
