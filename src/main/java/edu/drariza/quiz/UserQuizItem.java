/*
 * Carries six scalar fields as an immutable protobuf message that also travels as an Android
 * parcel: strings for ids, names and a percentage, a submitted flag, an int32 time cost and a
 * remark name. Builder collects the values, and build() freezes them together with any
 * unrecognised bytes, while newBuilder() copies a message back into a Builder. The nested adapter
 * writes tags 1 to 6 in order and then the unknown bytes, and decode accepts the tags in any
 * order.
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

import java.io.IOException;

import okio.ByteString;

public final class UserQuizItem extends AndroidMessage<UserQuizItem, UserQuizItem.Builder> {
  public static final ProtoAdapter<UserQuizItem> ADAPTER = new ProtoAdapter_UserQuizItem();

  public static final Parcelable.Creator<UserQuizItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  /**
   * These boxed defaults apply only in the Builder, so a message made through the constructor can
   * still hold null in any field.
   */
  public static final Boolean DEFAULT_HAS_SUBMIT = false;

  public static final String DEFAULT_RIGHT_PERCENT = "";

  /**
   * 花费时间
   */
  public static final Integer DEFAULT_TIME_COST = 0;

  public static final String DEFAULT_REMARK_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submit;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String right_percent;

  /**
   * 花费时间
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer time_cost;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  public UserQuizItem(String user_id, String user_name, Boolean has_submit, String right_percent,
      Integer time_cost, String remark_name) {
    this(user_id, user_name, has_submit, right_percent, time_cost, remark_name, ByteString.EMPTY);
  }

  public UserQuizItem(String user_id, String user_name, Boolean has_submit, String right_percent,
      Integer time_cost, String remark_name, ByteString unknownFields) {
    // Every field is stored as given, with no copying or null checks, and unknownFields goes to
    // the superclass.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.has_submit = has_submit;
    this.right_percent = right_percent;
    this.time_cost = time_cost;
    this.remark_name = remark_name;
  }

  @Override
  public Builder newBuilder() {
    // Every field and the unknown bytes are copied, so calling build() on the untouched builder
    // yields a message equal to this one.
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.has_submit = has_submit;
    builder.right_percent = right_percent;
    builder.time_cost = time_cost;
    builder.remark_name = remark_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuizItem)) return false;
    UserQuizItem o = (UserQuizItem) other;
    // Internal.equals treats null on both sides as equal, and the unknown fields take part in the
    // comparison too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(has_submit, o.has_submit)
        && Internal.equals(right_percent, o.right_percent)
        && Internal.equals(time_cost, o.time_cost)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached, folding in each field with a multiplier of 37 and zero
    // for null, and a hash that really is zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (has_submit != null ? has_submit.hashCode() : 0);
      result = result * 37 + (right_percent != null ? right_percent.hashCode() : 0);
      result = result * 37 + (time_cost != null ? time_cost.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Null fields are skipped, and the first leading comma is swapped for the prefix, so a message
    // with only time_cost=5 prints as UserQuizItem{time_cost=5}.
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (has_submit != null) builder.append(", has_submit=").append(has_submit);
    if (right_percent != null) builder.append(", right_percent=").append(right_percent);
    if (time_cost != null) builder.append(", time_cost=").append(time_cost);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    return builder.replace(0, 2, "UserQuizItem{").append('}').toString();
  }

  private static final class ProtoAdapter_UserQuizItem extends ProtoAdapter<UserQuizItem> {
    public ProtoAdapter_UserQuizItem() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuizItem.class);
    }

    @Override
    public int encodedSize(UserQuizItem value) {
      // This must match what encode writes: for example, user_id "abc" under tag 1 takes one key
      // byte, one length byte and three data bytes, five in all.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submit)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.right_percent)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.time_cost)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuizItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      // A true has_submit under tag 3 costs two bytes, a key byte of 24 and a value byte of 1.
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submit);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.right_percent);
      // time_cost goes out as an int32 varint, so 5 under tag 5 is a key byte of 40 plus one value
      // byte, while a negative value takes ten value bytes.
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.time_cost);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.remark_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuizItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message, and a tag repeated in the input overwrites
      // its earlier value, so the last one read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_submit(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.right_percent(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.time_cost(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read and kept rather than dropped, so encode writes them back
            // out.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuizItem redact(UserQuizItem value) {
      // No field here is redacted, so only the unknown bytes are removed and all six values pass
      // through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserQuizItem, Builder> {
    public String user_id;

    public String user_name;

    public Boolean has_submit;

    public String right_percent;

    public Integer time_cost;

    public String remark_name;

    /**
     * The defaults are empty strings, false and 0, so a fresh Builder builds a message with no
     * null fields.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      user_name = DEFAULT_USER_NAME;
      has_submit = DEFAULT_HAS_SUBMIT;
      right_percent = DEFAULT_RIGHT_PERCENT;
      time_cost = DEFAULT_TIME_COST;
      remark_name = DEFAULT_REMARK_NAME;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * The setters accept null, and build passes it straight to the message.
     */
    public Builder has_submit(Boolean has_submit) {
      this.has_submit = has_submit;
      return this;
    }

    public Builder right_percent(String right_percent) {
      this.right_percent = right_percent;
      return this;
    }

    /**
     * 花费时间
     */
    public Builder time_cost(Integer time_cost) {
      this.time_cost = time_cost;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public UserQuizItem build() {
      // buildUnknownFields returns what addUnknownFields gathered, so the unknown bytes from
      // decode end up in the message.
      return new UserQuizItem(user_id, user_name, has_submit, right_percent, time_cost, remark_name, super.buildUnknownFields());
    }
  }
}
