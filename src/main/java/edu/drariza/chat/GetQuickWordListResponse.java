/*
 * Holds the reply to a quick-word list request as an immutable Wire protobuf message: an ErrNo
 * result, an error text and a repeated list of QuickWord messages. ADAPTER converts between the
 * message and protobuf bytes, and CREATOR reuses it for Android parcels. Decoding fills a fresh
 * Builder field by field and then calls build(). newBuilder() goes the other way, copying a
 * message into a Builder for edits. Fields the adapter does not recognise are kept as
 * unknown-field bytes, so they survive a decode and re-encode.
 */
package edu.drariza.chat;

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
import java.util.List;

import okio.ByteString;

public final class GetQuickWordListResponse extends AndroidMessage<GetQuickWordListResponse, GetQuickWordListResponse.Builder> {
  /**
   * The only codec for this type; CREATOR, encodedSize, encode and decode all go through it.
   */
  public static final ProtoAdapter<GetQuickWordListResponse> ADAPTER = new ProtoAdapter_GetQuickWordListResponse();

  /**
   * Parcelling writes the protobuf encoding from ADAPTER, so a parcel round trip is an encode
   * followed by a decode.
   */
  public static final Parcelable.Creator<GetQuickWordListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values match what a new Builder starts with; the public constructor does not
   * apply them, so passing null there leaves the field null.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.QuickWord#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<QuickWord> quick_word_list;

  public GetQuickWordListResponse(ErrNo err_no, String err_tips, List<QuickWord> quick_word_list) {
    this(err_no, err_tips, quick_word_list, ByteString.EMPTY);
  }

  public GetQuickWordListResponse(ErrNo err_no, String err_tips, List<QuickWord> quick_word_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Throws on a null list or a null element, and copies the list, so later changes to the
    // caller's list do not reach this message.
    this.quick_word_list = Internal.immutableCopyOf("quick_word_list", quick_word_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Gives the Builder its own mutable copy, so adding to builder.quick_word_list never touches
    // this immutable message.
    builder.quick_word_list = Internal.copyOf(quick_word_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetQuickWordListResponse)) return false;
    GetQuickWordListResponse o = (GetQuickWordListResponse) other;
    // Unknown fields are part of equality, so two messages with the same known fields but
    // different preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && quick_word_list.equals(o.quick_word_list);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 meaning not yet computed; a hash that really
    // is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + quick_word_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!quick_word_list.isEmpty()) builder.append(", quick_word_list=").append(quick_word_list);
    // Replaces the leading ", " of the first appended field with the type name; with nothing
    // appended the result is "GetQuickWordListResponse{}".
    return builder.replace(0, 2, "GetQuickWordListResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetQuickWordListResponse extends ProtoAdapter<GetQuickWordListResponse> {
    public ProtoAdapter_GetQuickWordListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetQuickWordListResponse.class);
    }

    @Override
    public int encodedSize(GetQuickWordListResponse value) {
      // Must list the same fields and tags as encode, or a length prefix written by an enclosing
      // message will not match the bytes. A null field adds 0, and an empty err_tips adds 2 bytes
      // (one key byte, one length byte).
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + QuickWord.ADAPTER.asRepeated().encodedSizeWithTag(3, value.quick_word_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetQuickWordListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      QuickWord.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.quick_word_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetQuickWordListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A singular field seen twice keeps the last
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number this build does not know is kept as a varint unknown field under
              // tag 1, so it is written back out on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // Each tag-3 record appends one element, so list order follows wire order.
            builder.quick_word_list.add(QuickWord.ADAPTER.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches the bytes that readUnknownField collected during the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetQuickWordListResponse redact(GetQuickWordListResponse value) {
      Builder builder = value.newBuilder();
      // Redacts each QuickWord through its own adapter and drops unknown fields; err_no and
      // err_tips are kept as they are.
      Internal.redactElements(builder.quick_word_list, QuickWord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetQuickWordListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<QuickWord> quick_word_list;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      quick_word_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder quick_word_list(List<QuickWord> quick_word_list) {
      // Rejects null elements but keeps the caller's list itself; the copy happens only in
      // build(). decode appends to this list, so it must stay mutable while decoding.
      Internal.checkElementsNotNull(quick_word_list);
      this.quick_word_list = quick_word_list;
      return this;
    }

    @Override
    public GetQuickWordListResponse build() {
      return new GetQuickWordListResponse(err_no, err_tips, quick_word_list, super.buildUnknownFields());
    }
  }
}
