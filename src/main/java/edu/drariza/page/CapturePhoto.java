/*
 * Immutable protobuf message with two string fields, seq_id and target_user_id, both starting as
 * the empty string in the Builder. The nested adapter writes tag 1, then tag 2, then any unknown
 * bytes. It decodes back through a Builder and keeps tags it does not recognise, so they survive a
 * round trip. newBuilder copies a message into a Builder for edits, and CREATOR sends instances
 * through Android parcels using the same encoding.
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

import java.io.IOException;

import okio.ByteString;

public final class CapturePhoto extends AndroidMessage<CapturePhoto, CapturePhoto.Builder> {
  /**
   * Declared before CREATOR because CREATOR captures it during static initialisation.
   */
  public static final ProtoAdapter<CapturePhoto> ADAPTER = new ProtoAdapter_CapturePhoto();

  public static final Parcelable.Creator<CapturePhoto> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SEQ_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  public CapturePhoto(String seq_id, String target_user_id) {
    this(seq_id, target_user_id, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the bytes of unrecognised tags kept from decoding; the two-argument
   * constructor passes none.
   */
  public CapturePhoto(String seq_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.target_user_id = target_user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CapturePhoto)) return false;
    CapturePhoto o = (CapturePhoto) other;
    // Unknown bytes count toward equality along with both strings, and Internal.equals treats two
    // nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // 0 means the hash has not been computed yet. The result is
    // ((unknownFieldsHash*37)+seqHash)*37+targetHash, with a null string counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    // Strips the leading ", " of the first field; if both strings are null the result is
    // "CapturePhoto{}".
    return builder.replace(0, 2, "CapturePhoto{").append('}').toString();
  }

  private static final class ProtoAdapter_CapturePhoto extends ProtoAdapter<CapturePhoto> {
    public ProtoAdapter_CapturePhoto() {
      super(FieldEncoding.LENGTH_DELIMITED, CapturePhoto.class);
    }

    @Override
    public int encodedSize(CapturePhoto value) {
      // Only null is skipped, so an empty string is still written. For example, seq_id "abc" costs
      // 1 key + 1 length + 3 bytes = 5, and "" costs 2.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CapturePhoto value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CapturePhoto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of the message; a repeated tag replaces the
      // earlier string.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here and gathered afterwards by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CapturePhoto redact(CapturePhoto value) {
      // Neither string is marked redacted, so only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CapturePhoto, Builder> {
    public String seq_id;

    public String target_user_id;

    public Builder() {
      // Decoding relies on these values: a message lacking a tag yields "" rather than null for
      // that field.
      seq_id = "";
      target_user_id = "";
    }

    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public CapturePhoto build() {
      return new CapturePhoto(seq_id, target_user_id, super.buildUnknownFields());
    }
  }
}
