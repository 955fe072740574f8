/*
 * Immutable protobuf reply holding an ErrNo enum at tag 1 and an err_tips string at tag 2, plus
 * unrecognized bytes. Its adapter decodes tags into a Builder that starts from ErrNo.SUCCESS and
 * an empty string, so a reply with no tag 1 reads as SUCCESS. Encoding writes both tags and then
 * the unknown bytes, and encodedSize must mirror that. newBuilder and build make edited copies,
 * and CREATOR sends the reply through Android parcels via the adapter.
 */
package edu.drariza.playback;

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

public final class LeavePlaybackResponse extends AndroidMessage<LeavePlaybackResponse, LeavePlaybackResponse.Builder> {
  public static final ProtoAdapter<LeavePlaybackResponse> ADAPTER = new ProtoAdapter_LeavePlaybackResponse();

  public static final Parcelable.Creator<LeavePlaybackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equal to the Builder's start, so an absent err_no decodes as SUCCESS.
   */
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

  public LeavePlaybackResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Keeps bytes of unmapped tags and enum numbers so encode can write them again.
   */
  public LeavePlaybackResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LeavePlaybackResponse)) return false;
    LeavePlaybackResponse o = (LeavePlaybackResponse) other;
    // Unknown bytes count toward equality along with both fields; Internal.equals treats two nulls
    // as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // 0 marks the inherited cache as unset. The result is (u*37 + e)*37 + t for the unknown-bytes,
    // enum and string hashes, with 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // With err_no null and err_tips "x", the buffer ", err_tips=x" becomes
    // "LeavePlaybackResponse{err_tips=x}"; with neither set the result is
    // "LeavePlaybackResponse{}".
    return builder.replace(0, 2, "LeavePlaybackResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LeavePlaybackResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These starting values are what decode reports for any tag it does not see.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public LeavePlaybackResponse build() {
      // Attaches unknown bytes gathered from newBuilder or decode to the new reply.
      return new LeavePlaybackResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LeavePlaybackResponse extends ProtoAdapter<LeavePlaybackResponse> {
    public ProtoAdapter_LeavePlaybackResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, LeavePlaybackResponse.class);
    }

    @Override
    public int encodedSize(LeavePlaybackResponse value) {
      // Must count exactly what encode writes: each tagged field, then the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeavePlaybackResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeavePlaybackResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number with no ErrNo constant throws. The catch keeps SUCCESS or an
              // earlier decoded value and saves the raw number as an unknown varint under tag 1,
              // so a caller sees that value while re-encoding keeps the raw code.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 overwrites the earlier err_tips.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields skipped in the loop are collected here from the reader.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LeavePlaybackResponse redact(LeavePlaybackResponse value) {
      // Only the unknown bytes are dropped; err_no and err_tips are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
