/*
 * Holds one immutable protobuf message of six optional fields and converts it to and from the wire
 * format through the Wire runtime. Instances come from the constructors, from Builder.build, or
 * from the adapter's decode, which fills a Builder tag by tag; newBuilder copies a message back
 * into a Builder for edits. The nested adapter writes fields in tag order 1 to 6, followed by any
 * unknown bytes it kept, and the same ADAPTER backs Parcelable support through CREATOR. Equality,
 * hashing, toString and the builder all cover the same six fields, so adding a field means
 * touching each of them.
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

public final class RoomUserMicInfo extends AndroidMessage<RoomUserMicInfo, RoomUserMicInfo.Builder> {
  /**
   * A single shared codec that CREATOR uses as it is built, which is why it is declared first;
   * declared later, it would still be null at that point.
   */
  public static final ProtoAdapter<RoomUserMicInfo> ADAPTER = new ProtoAdapter_RoomUserMicInfo();

  /**
   * Parcels by encoding through ADAPTER, so a parcel carries exactly what the protobuf encoding
   * keeps.
   */
  public static final Parcelable.Creator<RoomUserMicInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by Builder's constructor and not by the RoomUserMicInfo
   * constructors, so a directly constructed message can hold nulls where a built or decoded one
   * holds these values.
   */
  public static final Boolean DEFAULT_IS_RECOMMENDED = false;

  public static final String DEFAULT_RECOMMENDED_TAG = "";

  public static final Integer DEFAULT_USER_APPLY_MIC_CNT = 0;

  public static final Integer DEFAULT_USER_UP_MIC_CNT = 0;

  public static final Integer DEFAULT_USER_CUR_CLASS_UP_MIC_CNT = 0;

  public static final Boolean DEFAULT_IS_RENEWAL = false;

  /**
   * 是否推荐上麦
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_recommended;

  /**
   * 推荐理由
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String recommended_tag;

  /**
   * 申请上麦次数
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer user_apply_mic_cnt;

  /**
   * 成功上麦次数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer user_up_mic_cnt;

  /**
   * 本堂课上麦次数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer user_cur_class_up_mic_cnt;

  /**
   * true 为续费开启，false为关闭
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_renewal;

  /**
   * Form with no unknown fields; any argument may be null, and nulls are kept as they are rather
   * than replaced by the DEFAULT_ constants.
   */
  public RoomUserMicInfo(Boolean is_recommended, String recommended_tag,
      Integer user_apply_mic_cnt, Integer user_up_mic_cnt, Integer user_cur_class_up_mic_cnt,
      Boolean is_renewal) {
    this(is_recommended, recommended_tag, user_apply_mic_cnt, user_up_mic_cnt, user_cur_class_up_mic_cnt, is_renewal, ByteString.EMPTY);
  }

  public RoomUserMicInfo(Boolean is_recommended, String recommended_tag,
      Integer user_apply_mic_cnt, Integer user_up_mic_cnt, Integer user_cur_class_up_mic_cnt,
      Boolean is_renewal, ByteString unknownFields) {
    // The superclass keeps unknownFields, which equals, hashCode, encode and newBuilder read back
    // through unknownFields().
    super(ADAPTER, unknownFields);
    this.is_recommended = is_recommended;
    this.recommended_tag = recommended_tag;
    this.user_apply_mic_cnt = user_apply_mic_cnt;
    this.user_up_mic_cnt = user_up_mic_cnt;
    this.user_cur_class_up_mic_cnt = user_cur_class_up_mic_cnt;
    this.is_renewal = is_renewal;
  }

  /**
   * Copies every field and the unknown bytes, so calling build() on an untouched copy gives a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.is_recommended = is_recommended;
    builder.recommended_tag = recommended_tag;
    builder.user_apply_mic_cnt = user_apply_mic_cnt;
    builder.user_up_mic_cnt = user_up_mic_cnt;
    builder.user_cur_class_up_mic_cnt = user_cur_class_up_mic_cnt;
    builder.is_renewal = is_renewal;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomUserMicInfo)) return false;
    RoomUserMicInfo o = (RoomUserMicInfo) other;
    // Unknown fields take part, so two messages with the same six values but different
    // unrecognised bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(is_recommended, o.is_recommended)
        && Internal.equals(recommended_tag, o.recommended_tag)
        && Internal.equals(user_apply_mic_cnt, o.user_apply_mic_cnt)
        && Internal.equals(user_up_mic_cnt, o.user_up_mic_cnt)
        && Internal.equals(user_cur_class_up_mic_cnt, o.user_cur_class_up_mic_cnt)
        && Internal.equals(is_renewal, o.is_renewal);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call; that stays correct because the
    // fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, so field order matters; a null
      // field adds 0, while Boolean false adds 1237 and true adds 1231, so null and false hash
      // differently.
      result = result * 37 + (is_recommended != null ? is_recommended.hashCode() : 0);
      result = result * 37 + (recommended_tag != null ? recommended_tag.hashCode() : 0);
      result = result * 37 + (user_apply_mic_cnt != null ? user_apply_mic_cnt.hashCode() : 0);
      result = result * 37 + (user_up_mic_cnt != null ? user_up_mic_cnt.hashCode() : 0);
      result = result * 37 + (user_cur_class_up_mic_cnt != null ? user_cur_class_up_mic_cnt.hashCode() : 0);
      result = result * 37 + (is_renewal != null ? is_renewal.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with a comma and a space, and null fields are left out.
    if (is_recommended != null) builder.append(", is_recommended=").append(is_recommended);
    if (recommended_tag != null) builder.append(", recommended_tag=").append(recommended_tag);
    if (user_apply_mic_cnt != null) builder.append(", user_apply_mic_cnt=").append(user_apply_mic_cnt);
    if (user_up_mic_cnt != null) builder.append(", user_up_mic_cnt=").append(user_up_mic_cnt);
    if (user_cur_class_up_mic_cnt != null) builder.append(", user_cur_class_up_mic_cnt=").append(user_cur_class_up_mic_cnt);
    if (is_renewal != null) builder.append(", is_renewal=").append(is_renewal);
    // replace(0, 2, ...) swaps the first leading comma and space for the class name and brace;
    // with only user_up_mic_cnt=3 set this gives RoomUserMicInfo{user_up_mic_cnt=3}, and with
    // every field null the buffer is empty, replace clamps its end to 0, and the result is
    // RoomUserMicInfo{}.
    return builder.replace(0, 2, "RoomUserMicInfo{").append('}').toString();
  }

  /**
   * A mutable builder whose public fields can be set directly or through the chaining setters,
   * each of which returns this.
   */
  public static final class Builder extends Message.Builder<RoomUserMicInfo, Builder> {
    public Boolean is_recommended;

    public String recommended_tag;

    public Integer user_apply_mic_cnt;

    public Integer user_up_mic_cnt;

    public Integer user_cur_class_up_mic_cnt;

    public Boolean is_renewal;

    /**
     * Starts from the DEFAULT_ constants, so decode yields false, an empty string or 0 for any
     * field absent from the input, not null.
     */
    public Builder() {
      is_recommended = DEFAULT_IS_RECOMMENDED;
      recommended_tag = DEFAULT_RECOMMENDED_TAG;
      user_apply_mic_cnt = DEFAULT_USER_APPLY_MIC_CNT;
      user_up_mic_cnt = DEFAULT_USER_UP_MIC_CNT;
      user_cur_class_up_mic_cnt = DEFAULT_USER_CUR_CLASS_UP_MIC_CNT;
      is_renewal = DEFAULT_IS_RENEWAL;
    }

    /**
     * 是否推荐上麦
     */
    public Builder is_recommended(Boolean is_recommended) {
      this.is_recommended = is_recommended;
      return this;
    }

    /**
     * 推荐理由
     */
    public Builder recommended_tag(String recommended_tag) {
      this.recommended_tag = recommended_tag;
      return this;
    }

    /**
     * 申请上麦次数
     */
    public Builder user_apply_mic_cnt(Integer user_apply_mic_cnt) {
      this.user_apply_mic_cnt = user_apply_mic_cnt;
      return this;
    }

    /**
     * 成功上麦次数
     */
    public Builder user_up_mic_cnt(Integer user_up_mic_cnt) {
      this.user_up_mic_cnt = user_up_mic_cnt;
      return this;
    }

    /**
     * 本堂课上麦次数
     */
    public Builder user_cur_class_up_mic_cnt(Integer user_cur_class_up_mic_cnt) {
      this.user_cur_class_up_mic_cnt = user_cur_class_up_mic_cnt;
      return this;
    }

    /**
     * true 为续费开启，false为关闭
     */
    public Builder is_renewal(Boolean is_renewal) {
      this.is_renewal = is_renewal;
      return this;
    }

    @Override
    public RoomUserMicInfo build() {
      // Does no validation, so nulls set on the builder pass straight into the message;
      // buildUnknownFields returns whatever addUnknownFields collected.
      return new RoomUserMicInfo(is_recommended, recommended_tag, user_apply_mic_cnt, user_up_mic_cnt, user_cur_class_up_mic_cnt, is_renewal, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomUserMicInfo extends ProtoAdapter<RoomUserMicInfo> {
    public ProtoAdapter_RoomUserMicInfo() {
      // LENGTH_DELIMITED is the encoding used when this message is nested inside another as a
      // field.
      super(FieldEncoding.LENGTH_DELIMITED, RoomUserMicInfo.class);
    }

    @Override
    public int encodedSize(RoomUserMicInfo value) {
      // This sum must match what encode writes, field by field with the same tags, plus the raw
      // unknown bytes; Wire counts a null field as 0 bytes.
      return BOOL.encodedSizeWithTag(1, value.is_recommended)
          + STRING.encodedSizeWithTag(2, value.recommended_tag)
          + INT32.encodedSizeWithTag(3, value.user_apply_mic_cnt)
          + INT32.encodedSizeWithTag(4, value.user_up_mic_cnt)
          + INT32.encodedSizeWithTag(5, value.user_cur_class_up_mic_cnt)
          + BOOL.encodedSizeWithTag(6, value.is_renewal)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomUserMicInfo value) throws IOException {
      // Fields go out in ascending tag order, and Wire skips null values, so a message built with
      // nulls encodes only its non-null fields.
      BOOL.encodeWithTag(writer, 1, value.is_recommended);
      STRING.encodeWithTag(writer, 2, value.recommended_tag);
      INT32.encodeWithTag(writer, 3, value.user_apply_mic_cnt);
      INT32.encodeWithTag(writer, 4, value.user_up_mic_cnt);
      INT32.encodeWithTag(writer, 5, value.user_cur_class_up_mic_cnt);
      BOOL.encodeWithTag(writer, 6, value.is_renewal);
      // The unknown bytes are already tag-encoded and are appended after the known fields, so they
      // survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomUserMicInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields after the loop so that the
      // reader closes this nested message.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; a repeated tag overwrites the
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.is_recommended(BOOL.decode(reader)); break;
          case 2: builder.recommended_tag(STRING.decode(reader)); break;
          case 3: builder.user_apply_mic_cnt(INT32.decode(reader)); break;
          case 4: builder.user_up_mic_cnt(INT32.decode(reader)); break;
          case 5: builder.user_cur_class_up_mic_cnt(INT32.decode(reader)); break;
          case 6: builder.is_renewal(BOOL.decode(reader)); break;
          default: {
            // Tags outside 1 to 6 are buffered by the reader rather than dropped, and they return
            // as unknown fields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomUserMicInfo redact(RoomUserMicInfo value) {
      // Keeps all six fields unchanged and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
