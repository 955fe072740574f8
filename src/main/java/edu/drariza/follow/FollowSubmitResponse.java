/*
 * Holds an immutable protobuf reply carrying an ErrNo code, an error tip string, a FollowLevel and
 * a text field, usable in wire format and through an Android Parcel. Builder starts from
 * ErrNo.SUCCESS, empty strings and FollowLevel.UnknownLevel. build() turns those values plus any
 * unknown fields into an instance, and newBuilder() goes the other way. The nested adapter,
 * exposed as ADAPTER and used by CREATOR, writes tags 1 to 4 in order followed by unknown bytes.
 * decode() fills a Builder, so any tag missing from the input keeps the builder default.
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

import okio.ByteString;

public final class FollowSubmitResponse extends AndroidMessage<FollowSubmitResponse, FollowSubmitResponse.Builder> {
  /**
   * Must precede CREATOR, which reads ADAPTER during static initialization.
   */
  public static final ProtoAdapter<FollowSubmitResponse> ADAPTER = new ProtoAdapter_FollowSubmitResponse();

  public static final Parcelable.Creator<FollowSubmitResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches Builder()'s start value, so a decoded reply lacking tag 1 reports SUCCESS rather than
   * null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final FollowLevel DEFAULT_LEVEL = FollowLevel.UnknownLevel;

  public static final String DEFAULT_STIMULATE_CONTENT = "";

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
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel level;

  /**
   * 激励信息
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public FollowSubmitResponse(ErrNo err_no, String err_tips, FollowLevel level,
      String stimulate_content) {
    // Starts with no unknown fields; every value, null included, is stored as passed.
    this(err_no, err_tips, level, stimulate_content, ByteString.EMPTY);
  }

  public FollowSubmitResponse(ErrNo err_no, String err_tips, FollowLevel level,
      String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.level = level;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.level = level;
    builder.stimulate_content = stimulate_content;
    // Copying unknown fields lets an unedited builder rebuild an equal reply.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowSubmitResponse)) return false;
    FollowSubmitResponse o = (FollowSubmitResponse) other;
    // Equality also requires identical unknown bytes; Internal.equals counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(level, o.level)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 as the not-computed marker, so a true hash of
    // 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The enum fields add their enum hashCode, which is identity-based, so this hash can differ
      // between processes even for equal replies.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (level != null) builder.append(", level=").append(level);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // Drops the first ", " in favour of the class name; with every field null the empty builder
    // yields FollowSubmitResponse{}.
    return builder.replace(0, 2, "FollowSubmitResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowSubmitResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public FollowLevel level;

    public String stimulate_content;

    public Builder() {
      // Because err_no starts as SUCCESS, a built reply reports success unless err_no is set.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      level = FollowLevel.UnknownLevel;
      stimulate_content = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder level(FollowLevel level) {
      this.level = level;
      return this;
    }

    /**
     * 激励信息
     */
    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public FollowSubmitResponse build() {
      // Unknown fields added to the builder, including unrecognised enum numbers from decode(),
      // are folded into the new reply here.
      return new FollowSubmitResponse(err_no, err_tips, level, stimulate_content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowSubmitResponse extends ProtoAdapter<FollowSubmitResponse> {
    public ProtoAdapter_FollowSubmitResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowSubmitResponse.class);
    }

    @Override
    public int encodedSize(FollowSubmitResponse value) {
      // Has to equal the byte count encode() produces; null fields size to 0 and are not written,
      // and unknown bytes count at their raw length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + FollowLevel.ADAPTER.encodedSizeWithTag(3, value.level)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowSubmitResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      FollowLevel.ADAPTER.encodeWithTag(writer, 3, value.level);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.stimulate_content);
      // Unknown bytes are appended after tags 1 to 4, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowSubmitResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessageAndGetUnknownFields must be paired through this token; nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An ErrNo number not defined in ErrNo throws. The catch keeps it as an unknown
              // varint under tag 1 and err_no stays SUCCESS, so reading err_no shows SUCCESS while
              // the received code survives only in unknownFields.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // Same handling for FollowLevel: an undefined number is kept as an unknown varint
              // under tag 3 and level stays UnknownLevel.
              builder.level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop so every skipped field is included.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowSubmitResponse redact(FollowSubmitResponse value) {
      // Only unknown fields are removed; all four declared fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
