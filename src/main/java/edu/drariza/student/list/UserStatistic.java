/*
 * Holds one student's per-class statistics as an immutable Wire protobuf message and converts it
 * to and from the protobuf wire format. Values are gathered in the mutable Builder, whose
 * constructor fills in defaults, and build() copies them into the final fields together with any
 * unknown field bytes. ProtoAdapter_UserStatistic writes fields in tag order 1 through 9, then the
 * unknown bytes, and reads them back through a fresh Builder, so fields absent from the input
 * decode to the defaults. The same adapter backs Android Parcelable support through CREATOR, and
 * equals and hashCode cover the unknown bytes as well as the nine known fields.
 */
package edu.drariza.student.list;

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

/**
 * 学生相关统计
 */
public final class UserStatistic extends AndroidMessage<UserStatistic, UserStatistic.Builder> {
  /**
   * This one adapter is used for sizing, encoding, decoding and redaction; it is declared before
   * CREATOR because CREATOR reads it during static initialization and would otherwise receive
   * null.
   */
  public static final ProtoAdapter<UserStatistic> ADAPTER = new ProtoAdapter_UserStatistic();

  /**
   * Parcels carry the protobuf encoding produced by ADAPTER, so a parcelled message comes back
   * through the same decode path as network bytes.
   */
  public static final Parcelable.Creator<UserStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder does not read these DEFAULT_ constants; it repeats their values as literals, so
   * changing a constant here alone leaves the Builder's defaults unchanged.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final Boolean DEFAULT_ATTEND = false;

  public static final Boolean DEFAULT_SIGN = false;

  public static final Integer DEFAULT_COCOS_AUTH_CNT = 0;

  /**
   * 学生课中状态
   */
  public static final UserInClassStatus DEFAULT_USER_IN_CLASS_STATUS = UserInClassStatus.UserInClassStatusUnknown;

  public static final Integer DEFAULT_GENIUS_STAR = 0;

  /**
   * 开麦次数统计
   */
  public static final Integer DEFAULT_MICROPHONE_OPEN_CNT = 0;

  public static final Integer DEFAULT_ON_STAGE_CNT = 0;

  /**
   * 首次进入教室时间
   */
  public static final String DEFAULT_FIRST_ENTER_TIME = "";

  /**
   * Tag numbers are each field's identity on the wire; they must stay unique and match the cases
   * in encodedSize, encode and decode, or stored or received data lands in the wrong fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean attend;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean sign;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cocos_auth_cnt;

  /**
   * 学生课中状态
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.student.list.UserInClassStatus#ADAPTER"
  )
  public final UserInClassStatus user_in_class_status;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer genius_star;

  /**
   * 开麦次数统计
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer microphone_open_cnt;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer on_stage_cnt;

  /**
   * 首次进入教室时间
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String first_enter_time;

  /**
   * This constructor sets no unknown fields and does no null checks, so any argument passed as
   * null stays null rather than taking the default the Builder would apply.
   */
  public UserStatistic(String user_id, Boolean attend, Boolean sign, Integer cocos_auth_cnt,
      UserInClassStatus user_in_class_status, Integer genius_star, Integer microphone_open_cnt,
      Integer on_stage_cnt, String first_enter_time) {
    this(user_id, attend, sign, cocos_auth_cnt, user_in_class_status, genius_star, microphone_open_cnt, on_stage_cnt, first_enter_time, ByteString.EMPTY);
  }

  public UserStatistic(String user_id, Boolean attend, Boolean sign, Integer cocos_auth_cnt,
      UserInClassStatus user_in_class_status, Integer genius_star, Integer microphone_open_cnt,
      Integer on_stage_cnt, String first_enter_time, ByteString unknownFields) {
    // The superclass keeps the unknown field bytes, which unknownFields() later returns for
    // equality, hashing and re-encoding.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.attend = attend;
    this.sign = sign;
    this.cocos_auth_cnt = cocos_auth_cnt;
    this.user_in_class_status = user_in_class_status;
    this.genius_star = genius_star;
    this.microphone_open_cnt = microphone_open_cnt;
    this.on_stage_cnt = on_stage_cnt;
    this.first_enter_time = first_enter_time;
  }

  @Override
  public Builder newBuilder() {
    // Every field and the unknown bytes are copied, so calling build() on an unchanged builder
    // yields an equal message; the defaults set by new Builder() are overwritten here, including
    // by null values.
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.attend = attend;
    builder.sign = sign;
    builder.cocos_auth_cnt = cocos_auth_cnt;
    builder.user_in_class_status = user_in_class_status;
    builder.genius_star = genius_star;
    builder.microphone_open_cnt = microphone_open_cnt;
    builder.on_stage_cnt = on_stage_cnt;
    builder.first_enter_time = first_enter_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStatistic)) return false;
    UserStatistic o = (UserStatistic) other;
    // Unknown fields take part in equality, so two messages with identical known fields are
    // unequal if only one carries extra unrecognized tags; Internal.equals treats two nulls as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(attend, o.attend)
        && Internal.equals(sign, o.sign)
        && Internal.equals(cocos_auth_cnt, o.cocos_auth_cnt)
        && Internal.equals(user_in_class_status, o.user_in_class_status)
        && Internal.equals(genius_star, o.genius_star)
        && Internal.equals(microphone_open_cnt, o.microphone_open_cnt)
        && Internal.equals(on_stage_cnt, o.on_stage_cnt)
        && Internal.equals(first_enter_time, o.first_enter_time);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field from the Message base class, and 0 means not yet computed, so a
    // message whose hash genuinely works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0; from a running value r, a null user_id gives r*37, and a true attend then
      // gives r*37*37 + 1231.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (attend != null ? attend.hashCode() : 0);
      result = result * 37 + (sign != null ? sign.hashCode() : 0);
      result = result * 37 + (cocos_auth_cnt != null ? cocos_auth_cnt.hashCode() : 0);
      result = result * 37 + (user_in_class_status != null ? user_in_class_status.hashCode() : 0);
      result = result * 37 + (genius_star != null ? genius_star.hashCode() : 0);
      result = result * 37 + (microphone_open_cnt != null ? microphone_open_cnt.hashCode() : 0);
      result = result * 37 + (on_stage_cnt != null ? on_stage_cnt.hashCode() : 0);
      result = result * 37 + (first_enter_time != null ? first_enter_time.hashCode() : 0);
      // The hash is stored only after all fields are folded in, and because the fields are final
      // the cached value cannot go stale.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are left out of the text entirely rather than printed as null.
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (attend != null) builder.append(", attend=").append(attend);
    if (sign != null) builder.append(", sign=").append(sign);
    if (cocos_auth_cnt != null) builder.append(", cocos_auth_cnt=").append(cocos_auth_cnt);
    if (user_in_class_status != null) builder.append(", user_in_class_status=").append(user_in_class_status);
    if (genius_star != null) builder.append(", genius_star=").append(genius_star);
    if (microphone_open_cnt != null) builder.append(", microphone_open_cnt=").append(microphone_open_cnt);
    if (on_stage_cnt != null) builder.append(", on_stage_cnt=").append(on_stage_cnt);
    if (first_enter_time != null) builder.append(", first_enter_time=").append(first_enter_time);
    // Every appended part starts with ", ", so replacing the first two characters turns that
    // leading separator into the class name; with all fields null the buffer is empty and the
    // result is UserStatistic{}.
    return builder.replace(0, 2, "UserStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStatistic, Builder> {
    public String user_id;

    public Boolean attend;

    public Boolean sign;

    public Integer cocos_auth_cnt;

    public UserInClassStatus user_in_class_status;

    public Integer genius_star;

    public Integer microphone_open_cnt;

    public Integer on_stage_cnt;

    public String first_enter_time;

    public Builder() {
      // decode starts from these defaults, so any tag missing from the input leaves its field at
      // this value instead of null.
      user_id = "";
      attend = false;
      sign = false;
      cocos_auth_cnt = 0;
      user_in_class_status = UserInClassStatus.UserInClassStatusUnknown;
      genius_star = 0;
      microphone_open_cnt = 0;
      on_stage_cnt = 0;
      first_enter_time = "";
    }

    /**
     * Setters accept null and return this for chaining; neither they nor build() validate
     * anything.
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder attend(Boolean attend) {
      this.attend = attend;
      return this;
    }

    public Builder sign(Boolean sign) {
      this.sign = sign;
      return this;
    }

    public Builder cocos_auth_cnt(Integer cocos_auth_cnt) {
      this.cocos_auth_cnt = cocos_auth_cnt;
      return this;
    }

    /**
     * 学生课中状态
     */
    public Builder user_in_class_status(UserInClassStatus user_in_class_status) {
      this.user_in_class_status = user_in_class_status;
      return this;
    }

    public Builder genius_star(Integer genius_star) {
      this.genius_star = genius_star;
      return this;
    }

    /**
     * 开麦次数统计
     */
    public Builder microphone_open_cnt(Integer microphone_open_cnt) {
      this.microphone_open_cnt = microphone_open_cnt;
      return this;
    }

    public Builder on_stage_cnt(Integer on_stage_cnt) {
      this.on_stage_cnt = on_stage_cnt;
      return this;
    }

    /**
     * 首次进入教室时间
     */
    public Builder first_enter_time(String first_enter_time) {
      this.first_enter_time = first_enter_time;
      return this;
    }

    @Override
    public UserStatistic build() {
      // buildUnknownFields() returns the bytes gathered through addUnknownField or
      // addUnknownFields, such as those copied in newBuilder or collected during decode.
      return new UserStatistic(user_id, attend, sign, cocos_auth_cnt, user_in_class_status, genius_star, microphone_open_cnt, on_stage_cnt, first_enter_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStatistic extends ProtoAdapter<UserStatistic> {
    public ProtoAdapter_UserStatistic() {
      // LENGTH_DELIMITED is how a UserStatistic is framed when it is nested as a field inside
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, UserStatistic.class);
    }

    @Override
    public int encodedSize(UserStatistic value) {
      // This total must equal exactly what encode writes, known fields plus the raw unknown bytes,
      // because Wire sizes a nested message from this value before writing its contents.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.attend)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.sign)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.cocos_auth_cnt)
          + UserInClassStatus.ADAPTER.encodedSizeWithTag(5, value.user_in_class_status)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.genius_star)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.microphone_open_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.on_stage_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.first_enter_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStatistic value) throws IOException {
      // Fields are written in ascending tag order, each through the adapter named in its
      // @WireField annotation.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.attend);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.sign);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.cocos_auth_cnt);
      UserInClassStatus.ADAPTER.encodeWithTag(writer, 5, value.user_in_class_status);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.genius_star);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.microphone_open_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.on_stage_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.first_enter_time);
      // Unknown bytes are appended unchanged after the known fields, so tags this class does not
      // recognize survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields below, which
      // closes this message's bounds and returns the unknown fields the reader buffered.
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; a repeated tag overwrites the earlier
      // value through its setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.attend(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.sign(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.cocos_auth_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: {
            try {
              builder.user_in_class_status(UserInClassStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is not dropped: it is kept as a VARINT
              // unknown field under tag 5, so re-encoding writes it back, while
              // user_in_class_status keeps its Builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.genius_star(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.microphone_open_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.on_stage_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.first_enter_time(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here but buffered by the reader and attached to the
            // builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStatistic redact(UserStatistic value) {
      // No field is marked as redacted, so redaction keeps every known field and strips only the
      // unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
