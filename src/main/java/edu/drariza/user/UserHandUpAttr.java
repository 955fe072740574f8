/*
 * Wire-generated protobuf message for a user's hand-raise state: whether the hand is up (tag 1), a
 * timestamp kept as a string (tag 2) and whether the user is being called on (tag 3), usable both
 * as a protobuf value and as an Android Parcelable. Instances are immutable; newBuilder() copies
 * the three fields and unknown bytes into a Builder that starts from false, "" and false. The
 * private adapter writes the fields in tag order followed by unknown bytes, and decoding feeds
 * each known tag to its setter before build().
 */
package edu.drariza.user;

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

public final class UserHandUpAttr extends AndroidMessage<UserHandUpAttr, UserHandUpAttr.Builder> {
  public static final ProtoAdapter<UserHandUpAttr> ADAPTER = new ProtoAdapter_UserHandUpAttr();

  public static final Parcelable.Creator<UserHandUpAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_IS_HAND_UP = false;

  /**
   * Starting value for the timestamp; because the field is a String it is encoded
   * length-delimited, tag plus length plus UTF-8 bytes, rather than as a varint.
   */
  public static final String DEFAULT_HAND_UP_TS_MS = "";

  public static final Boolean DEFAULT_IS_PICK_UP = false;

  /**
   * 是否在举手状态
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_hand_up;

  /**
   * 举手时间戳
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hand_up_ts_ms;

  /**
   * 是否在被点名状态
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_pick_up;

  public UserHandUpAttr(Boolean is_hand_up, String hand_up_ts_ms, Boolean is_pick_up) {
    this(is_hand_up, hand_up_ts_ms, is_pick_up, ByteString.EMPTY);
  }

  public UserHandUpAttr(Boolean is_hand_up, String hand_up_ts_ms, Boolean is_pick_up,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.is_hand_up = is_hand_up;
    this.hand_up_ts_ms = hand_up_ts_ms;
    this.is_pick_up = is_pick_up;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserHandUpAttr)) return false;
    UserHandUpAttr o = (UserHandUpAttr) other;
    // Unknown bytes count toward equality, so a message decoded from bytes carrying extra tags
    // differs from one built with the same three values.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(is_hand_up, o.is_hand_up)
        && Internal.equals(hand_up_ts_ms, o.hand_up_ts_ms)
        && Internal.equals(is_pick_up, o.is_pick_up);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not yet computed, so a genuine hash of 0 is
    // recomputed each time, with the same result since the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (is_hand_up != null ? is_hand_up.hashCode() : 0);
      result = result * 37 + (hand_up_ts_ms != null ? hand_up_ts_ms.hashCode() : 0);
      result = result * 37 + (is_pick_up != null ? is_pick_up.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    // Copying the unknown bytes too makes newBuilder().build() yield a message equal to this one.
    Builder builder = new Builder();
    builder.is_hand_up = is_hand_up;
    builder.hand_up_ts_ms = hand_up_ts_ms;
    builder.is_pick_up = is_pick_up;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (is_hand_up != null) builder.append(", is_hand_up=").append(is_hand_up);
    if (hand_up_ts_ms != null) builder.append(", hand_up_ts_ms=").append(hand_up_ts_ms);
    if (is_pick_up != null) builder.append(", is_pick_up=").append(is_pick_up);
    // With is_hand_up true and the other fields null this yields
    // "UserHandUpAttr{is_hand_up=true}"; the leading ", " of the first present field is what
    // replace removes.
    return builder.replace(0, 2, "UserHandUpAttr{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserHandUpAttr, Builder> {
    public Boolean is_hand_up;

    public String hand_up_ts_ms;

    public Boolean is_pick_up;

    public Builder() {
      is_hand_up = DEFAULT_IS_HAND_UP;
      hand_up_ts_ms = DEFAULT_HAND_UP_TS_MS;
      is_pick_up = DEFAULT_IS_PICK_UP;
    }

    /**
     * 是否在举手状态
     */
    public Builder is_hand_up(Boolean is_hand_up) {
      this.is_hand_up = is_hand_up;
      return this;
    }

    /**
     * 举手时间戳
     */
    public Builder hand_up_ts_ms(String hand_up_ts_ms) {
      this.hand_up_ts_ms = hand_up_ts_ms;
      return this;
    }

    /**
     * 是否在被点名状态
     */
    public Builder is_pick_up(Boolean is_pick_up) {
      this.is_pick_up = is_pick_up;
      return this;
    }

    @Override
    public UserHandUpAttr build() {
      return new UserHandUpAttr(is_hand_up, hand_up_ts_ms, is_pick_up, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserHandUpAttr extends ProtoAdapter<UserHandUpAttr> {
    public ProtoAdapter_UserHandUpAttr() {
      super(FieldEncoding.LENGTH_DELIMITED, UserHandUpAttr.class);
    }

    @Override
    public int encodedSize(UserHandUpAttr value) {
      // Example: true, "123" and false take 2 bytes for each bool (tag and value) and 5 for the
      // string (tag, length 3, three bytes), 9 in all plus unknown bytes; this must match encode
      // because it becomes the length prefix when the message is nested.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_hand_up)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.hand_up_ts_ms)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_pick_up)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserHandUpAttr value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_hand_up);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.hand_up_ts_ms);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_pick_up);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserHandUpAttr decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice overwrites the earlier value through the setter, so the last
          // occurrence wins.
          case 1: builder.is_hand_up(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.hand_up_ts_ms(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.is_pick_up(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserHandUpAttr redact(UserHandUpAttr value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so the three values survive and only unknown bytes are
      // dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
