/*
 * Holds an immutable protocol-buffer request made of a room ID, a link-mic ID, an UpMicStrategy
 * and a target user ID, and converts it to and from bytes with the Wire library. Instances come
 * from the constructors or from Builder, whose build() passes the four fields and any collected
 * unknown fields to the five-argument constructor. ProtoAdapter_UpMicRequest writes the fields as
 * tags 1 to 4, then any unknown bytes. It decodes by filling a Builder, so absent fields keep the
 * Builder's defaults. CREATOR reuses the same adapter to move instances through an Android Parcel.
 */
package edu.drariza.stage;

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

public final class UpMicRequest extends AndroidMessage<UpMicRequest, UpMicRequest.Builder> {
  /**
   * Declared before CREATOR because newCreator receives it during static initialisation, which
   * runs in textual order; swapping the two would hand CREATOR a null adapter.
   */
  public static final ProtoAdapter<UpMicRequest> ADAPTER = new ProtoAdapter_UpMicRequest();

  public static final Parcelable.Creator<UpMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants mirror the values Builder starts with, so a decoded request that lacks
   * a field reports these values rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  public static final UpMicStrategy DEFAULT_STRATEGY = UpMicStrategy.UpMicStrategyUnknown;

  public static final String DEFAULT_TARGET_USER_ID = "";

  /**
   * 房间ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 连麦ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  /**
   * Tag 3 carries the enum's integer value; a number with no UpMicStrategy constant never lands
   * here, since decode keeps it among the unknown fields instead.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.UpMicStrategy#ADAPTER"
  )
  public final UpMicStrategy strategy;

  /**
   * 目标userID
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  /**
   * Builds a request with no unknown fields; any argument may be null, and Internal.equals treats
   * two null fields as equal.
   */
  public UpMicRequest(String room_id, String link_mic_id, UpMicStrategy strategy,
      String target_user_id) {
    this(room_id, link_mic_id, strategy, target_user_id, ByteString.EMPTY);
  }

  public UpMicRequest(String room_id, String link_mic_id, UpMicStrategy strategy,
      String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.strategy = strategy;
    this.target_user_id = target_user_id;
  }

  /**
   * Copies all four fields and the unknown bytes, so calling build() on the result gives a request
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.strategy = strategy;
    builder.target_user_id = target_user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpMicRequest)) return false;
    UpMicRequest o = (UpMicRequest) other;
    // Unknown fields take part in equality, so two requests with identical known fields but
    // different preserved extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(strategy, o.strategy)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // request whose hash really is 0 is recomputed on every call. Each step multiplies by 37 and
    // adds the next field's hash, with null counting as 0: for unknown-field hash u and room hash
    // r, the first two steps give u*37 + r.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    // Every present field was prefixed with ", ", and replacing the first two characters swaps
    // that leading separator for the class name. For example, only room_id "r1" gives
    // UpMicRequest{room_id=r1}, and with every field null the empty buffer becomes UpMicRequest{}.
    return builder.replace(0, 2, "UpMicRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpMicRequest extends ProtoAdapter<UpMicRequest> {
    ProtoAdapter_UpMicRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpMicRequest.class);
    }

    @Override
    public int encodedSize(UpMicRequest value) {
      // Must add up exactly the bytes that encode writes: the same four tagged fields plus the
      // unknown bytes. A field added to only one of the two methods would produce wrong length
      // prefixes in enclosing messages.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + UpMicStrategy.ADAPTER.encodedSizeWithTag(3, value.strategy)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpMicRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      UpMicStrategy.ADAPTER.encodeWithTag(writer, 3, value.strategy);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.target_user_id);
      // Unknown bytes, including unrecognised strategy numbers, are written after the known fields
      // so they survive a decode followed by a re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpMicRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag that appears twice keeps its last
      // value because each case just calls the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.strategy(UpMicStrategy.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A strategy number with no constant, such as 7, is kept as varint field 3 = 7 among
              // the unknown fields, and builder.strategy keeps its prior value, by default
              // UpMicStrategyUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips an unrecognised tag; the reader keeps its bytes, and
            // endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop, because it closes the message opened with token and returns the
      // unknown bytes gathered while reading.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpMicRequest redact(UpMicRequest value) {
      // No field is marked for redaction, so all four values are kept and only the unknown bytes
      // are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Its public fields can be set directly or through the chained setters; build() does no checks,
   * so null values pass straight into the request.
   */
  public static final class Builder extends Message.Builder<UpMicRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public UpMicStrategy strategy;

    public String target_user_id;

    public Builder() {
      room_id = "";
      link_mic_id = "";
      strategy = UpMicStrategy.UpMicStrategyUnknown;
      target_user_id = "";
    }

    /**
     * 房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 连麦ID
     */
    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    public Builder strategy(UpMicStrategy strategy) {
      this.strategy = strategy;
      return this;
    }

    /**
     * 目标userID
     */
    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public UpMicRequest build() {
      // buildUnknownFields collects everything added through addUnknownField and addUnknownFields
      // so that the built request can re-encode it.
      return new UpMicRequest(room_id, link_mic_id, strategy, target_user_id, super.buildUnknownFields());
    }
  }
}
