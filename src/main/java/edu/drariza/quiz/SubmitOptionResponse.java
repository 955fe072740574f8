/*
 * Holds the reply to an option submission as an immutable protobuf message built with Wire. It
 * carries an error code, an error text and a string-keyed map of UserOptionRecord entries.
 * Instances come either from Builder.build() or from the adapter's decode, which fills a Builder
 * tag by tag and then builds it; newBuilder goes the other way, copying the fields into a fresh
 * Builder. The adapter writes fields 1 to 3 in tag order and then any unknown fields, and CREATOR
 * uses the same adapter for Android parceling. Bytes the adapter does not recognise are kept in
 * unknownFields, so a decode followed by an encode keeps them.
 */
package edu.drariza.quiz;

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

public final class SubmitOptionResponse extends AndroidMessage<SubmitOptionResponse, SubmitOptionResponse.Builder> {
  public static final ProtoAdapter<SubmitOptionResponse> ADAPTER = new ProtoAdapter_SubmitOptionResponse();

  public static final Parcelable.Creator<SubmitOptionResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults for tags 1 and 2; Builder starts from the same values, so a decoded reply that lacks
   * either tag gets SUCCESS or "".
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

  /**
   * Map field: on the wire each key/value pair is its own tag-3 record, with STRING keys and
   * UserOptionRecord values.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserOptionRecord#ADAPTER"
  )
  public final Map<String, UserOptionRecord> user_option_record_map;

  public SubmitOptionResponse(ErrNo err_no, String err_tips,
      Map<String, UserOptionRecord> user_option_record_map) {
    this(err_no, err_tips, user_option_record_map, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build(); unknownFields holds undecoded bytes from the wire. The map
   * is stored as an immutable copy, so later changes to the caller's map do not show here, and the
   * field is non-null, which lets equals, hashCode and toString use it without null checks.
   */
  public SubmitOptionResponse(ErrNo err_no, String err_tips,
      Map<String, UserOptionRecord> user_option_record_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_option_record_map = Internal.immutableCopyOf("user_option_record_map", user_option_record_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Mutable copy, so edits made through the builder leave this message's map untouched.
    builder.user_option_record_map = Internal.copyOf(user_option_record_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitOptionResponse)) return false;
    SubmitOptionResponse o = (SubmitOptionResponse) other;
    // Unknown fields take part in equality, so two replies with the same known fields but
    // different preserved bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && user_option_record_map.equals(o.user_option_record_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 recomputes it on each call but still returns the same value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + user_option_record_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!user_option_record_map.isEmpty()) builder.append(", user_option_record_map=").append(user_option_record_map);
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // class name: with err_no null and err_tips "late", ", err_tips=late" becomes
    // "SubmitOptionResponse{err_tips=late}", and an empty buffer becomes "SubmitOptionResponse{}".
    return builder.replace(0, 2, "SubmitOptionResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitOptionResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Map<String, UserOptionRecord> user_option_record_map;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      user_option_record_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * Rejects a map with null keys or values, then keeps the caller's map itself; build() makes
     * the immutable copy.
     */
    public Builder user_option_record_map(Map<String, UserOptionRecord> user_option_record_map) {
      Internal.checkElementsNotNull(user_option_record_map);
      this.user_option_record_map = user_option_record_map;
      return this;
    }

    @Override
    public SubmitOptionResponse build() {
      return new SubmitOptionResponse(err_no, err_tips, user_option_record_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitOptionResponse extends ProtoAdapter<SubmitOptionResponse> {
    /**
     * Map adapter created once per adapter instance and reused for the size, encode and decode of
     * tag 3.
     */
    private final ProtoAdapter<Map<String, UserOptionRecord>> user_option_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING,UserOptionRecord.ADAPTER);

    public ProtoAdapter_SubmitOptionResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitOptionResponse.class);
    }

    @Override
    public int encodedSize(SubmitOptionResponse value) {
      // Must match, field for field, the bytes that encode writes below, so both have to change
      // together when a field is added.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + user_option_record_map.encodedSizeWithTag(3, value.user_option_record_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitOptionResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      user_option_record_map.encodeWithTag(writer, 3, value.user_option_record_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitOptionResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number with no matching ErrNo constant does not fail the decode: it is
              // kept as an unknown varint under tag 1, so re-encoding still emits it, and err_no
              // keeps its builder default.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map that is merged in; if a key repeats, the
          // later entry overwrites the earlier one.
          case 3: builder.user_option_record_map.putAll(user_option_record_map.decode(reader)); break;
          default: {
            // readUnknownField records the field, so endMessageAndGetUnknownFields can return it
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Runs only after nextTag reports the end; the token pairs this call with the beginMessage
      // above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitOptionResponse redact(SubmitOptionResponse value) {
      // Keeps err_no and err_tips, redacts each map value through UserOptionRecord's adapter and
      // drops unknown fields; the result is a new message and value is left unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.user_option_record_map, UserOptionRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
