/*
 * Holds an immutable reply made of an error code, error text, two follow levels and a follow id,
 * and converts it to and from protobuf bytes through the nested adapter. Decoding starts from a
 * Builder whose values match the DEFAULT_ constants, overwrites each field as its tag arrives,
 * then builds the message. Encoding writes tags 1 to 5 in order and then appends the preserved
 * unknown-field bytes. newBuilder and the Builder let callers copy a message with some fields
 * changed, and CREATOR passes it through an Android Parcel using the same adapter.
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

public final class FollowUserRecordResponse extends AndroidMessage<FollowUserRecordResponse, FollowUserRecordResponse.Builder> {
  /**
   * Static fields initialise in order, and CREATOR is built from this adapter, so it must stay
   * declared above CREATOR or CREATOR would receive null.
   */
  public static final ProtoAdapter<FollowUserRecordResponse> ADAPTER = new ProtoAdapter_FollowUserRecordResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<FollowUserRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults equal the values the Builder constructor assigns. The public constructors do
   * not apply them and accept null, which hashCode and toString allow for.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final FollowLevel DEFAULT_LAST_LEVEL = FollowLevel.UnknownLevel;

  public static final String DEFAULT_LAST_FOLLOW_ID = "";

  public static final FollowLevel DEFAULT_BEST_LEVEL = FollowLevel.UnknownLevel;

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
  public final FollowLevel last_level;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String last_follow_id;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel best_level;

  public FollowUserRecordResponse(ErrNo err_no, String err_tips, FollowLevel last_level,
      String last_follow_id, FollowLevel best_level) {
    this(err_no, err_tips, last_level, last_follow_id, best_level, ByteString.EMPTY);
  }

  /**
   * unknownFields holds tags this class does not model and enum numbers that decode could not map,
   * so re-encoding keeps them.
   */
  public FollowUserRecordResponse(ErrNo err_no, String err_tips, FollowLevel last_level,
      String last_follow_id, FollowLevel best_level, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.last_level = last_level;
    this.last_follow_id = last_follow_id;
    this.best_level = best_level;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.last_level = last_level;
    builder.last_follow_id = last_follow_id;
    builder.best_level = best_level;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowUserRecordResponse)) return false;
    FollowUserRecordResponse o = (FollowUserRecordResponse) other;
    // Unknown bytes take part, so two messages with equal known fields but different preserved
    // extra bytes are not equal; Internal.equals lets two nulls match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(last_level, o.last_level)
        && Internal.equals(last_follow_id, o.last_follow_id)
        && Internal.equals(best_level, o.best_level);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a hash
    // that really is 0 is recomputed on every call. Each step multiplies by 37 and adds the next
    // field's hash, with null counting as 0; a start of 5 followed by an err_no hash of 2 gives
    // 5*37+2 = 187.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (last_level != null ? last_level.hashCode() : 0);
      result = result * 37 + (last_follow_id != null ? last_follow_id.hashCode() : 0);
      result = result * 37 + (best_level != null ? best_level.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (last_level != null) builder.append(", last_level=").append(last_level);
    if (last_follow_id != null) builder.append(", last_follow_id=").append(last_follow_id);
    if (best_level != null) builder.append(", best_level=").append(best_level);
    // Every present field adds a leading ", ", and replace swaps the first two characters for the
    // class name. With every field null the text is empty, replace clamps its end to 0, and the
    // result is FollowUserRecordResponse{}.
    return builder.replace(0, 2, "FollowUserRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowUserRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public FollowLevel last_level;

    public String last_follow_id;

    public FollowLevel best_level;

    /**
     * Decoding builds on this constructor, so a tag that never appears leaves the default here
     * instead of null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      last_level = FollowLevel.UnknownLevel;
      last_follow_id = "";
      best_level = FollowLevel.UnknownLevel;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder last_level(FollowLevel last_level) {
      this.last_level = last_level;
      return this;
    }

    public Builder last_follow_id(String last_follow_id) {
      this.last_follow_id = last_follow_id;
      return this;
    }

    public Builder best_level(FollowLevel best_level) {
      this.best_level = best_level;
      return this;
    }

    @Override
    public FollowUserRecordResponse build() {
      // buildUnknownFields gathers everything passed to addUnknownField and addUnknownFields,
      // including enum numbers that decode could not map.
      return new FollowUserRecordResponse(err_no, err_tips, last_level, last_follow_id, best_level, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowUserRecordResponse extends ProtoAdapter<FollowUserRecordResponse> {
    public ProtoAdapter_FollowUserRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowUserRecordResponse.class);
    }

    @Override
    public int encodedSize(FollowUserRecordResponse value) {
      // This must equal the byte count that encode writes, because it sizes the length prefix when
      // this message is nested. Adding a field means changing both methods.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + FollowLevel.ADAPTER.encodedSizeWithTag(3, value.last_level)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.last_follow_id)
          + FollowLevel.ADAPTER.encodedSizeWithTag(5, value.best_level)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowUserRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      FollowLevel.ADAPTER.encodeWithTag(writer, 3, value.last_level);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.last_follow_id);
      FollowLevel.ADAPTER.encodeWithTag(writer, 5, value.best_level);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowUserRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields after the
      // loop, and nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An ErrNo number without a matching constant throws EnumConstantNotFoundException.
            // The raw number is then kept as an unknown varint under tag 1 so it survives
            // re-encoding, while err_no keeps its earlier value.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag repeats, each setter call overwrites the value, so the last occurrence wins.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.last_level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.last_follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: {
            try {
              builder.best_level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowUserRecordResponse redact(FollowUserRecordResponse value) {
      // Only the unknown fields are dropped; every declared field is copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
