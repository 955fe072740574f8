/*
 * Defines an immutable Wire protobuf message with three fields: an ErrNo status, an error-tips
 * string and an audio id. It also keeps any unrecognised bytes, and comes with its Builder and
 * ProtoAdapter. Values come from the constructors or from a Builder seeded with the DEFAULT_
 * constants, and newBuilder copies an instance back into a Builder. ADAPTER encodes tags 1 to 3
 * followed by the unknown bytes, and decodes by filling a fresh Builder. CREATOR sends Android
 * Parcel transport through that same codec.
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

public final class FollowInitStreamResponse extends AndroidMessage<FollowInitStreamResponse, FollowInitStreamResponse.Builder> {
  /**
   * Must come before CREATOR, since static fields initialise in textual order and newCreator is
   * passed this reference.
   */
  public static final ProtoAdapter<FollowInitStreamResponse> ADAPTER = new ProtoAdapter_FollowInitStreamResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<FollowInitStreamResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Because decode starts from a Builder, a response that omits tag 1, or carries an ErrNo number
   * this code does not know, reads back as SUCCESS. In the second case the raw number is kept only
   * in unknownFields.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_AUDIO_ID = "";

  /**
   * Tags here must agree with encodedSize, encode and decode; a null field is skipped on the wire.
   */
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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  public FollowInitStreamResponse(ErrNo err_no, String err_tips, String audio_id) {
    // Form with no unknown bytes, for responses built locally.
    this(err_no, err_tips, audio_id, ByteString.EMPTY);
  }

  public FollowInitStreamResponse(ErrNo err_no, String err_tips, String audio_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.audio_id = audio_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.audio_id = audio_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowInitStreamResponse)) return false;
    FollowInitStreamResponse o = (FollowInitStreamResponse) other;
    // Unknown bytes count toward equality, so equal known fields alone are not enough.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(audio_id, o.audio_id);
  }

  @Override
  public int hashCode() {
    // The cached value 0 means not computed, so a real hash of 0 is redone on each call; the
    // fields are final, so the cache never goes stale.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    // The leading ", " from the first present field becomes the class name. A default-built
    // response prints FollowInitStreamResponse{err_no=SUCCESS, err_tips=, audio_id=}.
    return builder.replace(0, 2, "FollowInitStreamResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowInitStreamResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String audio_id;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      audio_id = DEFAULT_AUDIO_ID;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    @Override
    public FollowInitStreamResponse build() {
      // buildUnknownFields returns everything added through addUnknownField or addUnknownFields,
      // including what decode kept.
      return new FollowInitStreamResponse(err_no, err_tips, audio_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowInitStreamResponse extends ProtoAdapter<FollowInitStreamResponse> {
    public ProtoAdapter_FollowInitStreamResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowInitStreamResponse.class);
    }

    @Override
    public int encodedSize(FollowInitStreamResponse value) {
      // Must equal the bytes encode writes, because a nesting message uses it as the length
      // prefix.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowInitStreamResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      // Unknown bytes follow the known tags, so fields outside this schema survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowInitStreamResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised ErrNo number is kept as a varint under tag 1, so re-encoding
              // reproduces it while err_no stays at SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the level opened by beginMessage and adds the fields buffered by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowInitStreamResponse redact(FollowInitStreamResponse value) {
      // Nothing is marked for redaction, so only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
