/*
 * Wire protobuf message holding an int32 count under tag 1, a repeated list of UserSignItem
 * messages under tag 2, and any unrecognized bytes. Instances are immutable. Changes go through
 * newBuilder, whose fields are edited and then passed to the constructor by build(). The private
 * adapter sizes, writes and reads the wire form field by field and hands each list element to
 * UserSignItem.ADAPTER. CREATOR reuses that adapter for Android parceling.
 */
package edu.drariza.signin;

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
import java.util.List;

import okio.ByteString;

public final class SignStatistic extends AndroidMessage<SignStatistic, SignStatistic.Builder> {
  public static final ProtoAdapter<SignStatistic> ADAPTER = new ProtoAdapter_SignStatistic();

  public static final Parcelable.Creator<SignStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Seeds Builder.sign_cnt, so a decoded message with no tag 1 reports 0 rather than null.
   */
  public static final Integer DEFAULT_SIGN_CNT = 0;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sign_cnt;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.signin.UserSignItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserSignItem> user_sign_item_list;

  public SignStatistic(Integer sign_cnt, List<UserSignItem> user_sign_item_list) {
    this(sign_cnt, user_sign_item_list, ByteString.EMPTY);
  }

  public SignStatistic(Integer sign_cnt, List<UserSignItem> user_sign_item_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sign_cnt = sign_cnt;
    // equals, hashCode and toString call methods on this list without a null check.
    this.user_sign_item_list = Internal.immutableCopyOf("user_sign_item_list", user_sign_item_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sign_cnt = sign_cnt;
    builder.user_sign_item_list = Internal.copyOf(user_sign_item_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SignStatistic)) return false;
    SignStatistic o = (SignStatistic) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sign_cnt, o.sign_cnt)
        && user_sign_item_list.equals(o.user_sign_item_list);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field. A computed result of 0 looks the same
    // as "not yet computed", so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (sign_cnt != null ? sign_cnt.hashCode() : 0);
      result = result * 37 + user_sign_item_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (sign_cnt != null) {
      builder.append(", sign_cnt=");
      builder.append(sign_cnt);
    }
    if (!user_sign_item_list.isEmpty()) {
      builder.append(", user_sign_item_list=");
      builder.append(user_sign_item_list);
    }
    // With sign_cnt 3 and an empty list, the builder holds ", sign_cnt=3". The replace swaps the
    // leading ", " for the prefix, giving SignStatistic{sign_cnt=3}. With nothing appended, the
    // result is SignStatistic{}.
    return builder.replace(0, 2, "SignStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SignStatistic, Builder> {
    public Integer sign_cnt;

    public List<UserSignItem> user_sign_item_list;

    public Builder() {
      // Decoding starts from these values, so absent fields come out as 0 and an empty list, and
      // tag 2 entries can be appended directly.
      sign_cnt = DEFAULT_SIGN_CNT;
      user_sign_item_list = Internal.newMutableList();
    }

    public Builder sign_cnt(Integer sign_cnt) {
      this.sign_cnt = sign_cnt;
      return this;
    }

    public Builder user_sign_item_list(List<UserSignItem> user_sign_item_list) {
      // The caller's list is assigned as-is after its elements are checked. Later changes the
      // caller makes to that list show up in the builder until build() is called.
      Internal.checkElementsNotNull(user_sign_item_list);
      this.user_sign_item_list = user_sign_item_list;
      return this;
    }

    @Override
    public SignStatistic build() {
      return new SignStatistic(sign_cnt, user_sign_item_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SignStatistic extends ProtoAdapter<SignStatistic> {
    public ProtoAdapter_SignStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, SignStatistic.class);
    }

    @Override
    public int encodedSize(SignStatistic value) {
      // Each part includes its tag key. For example, sign_cnt 3 costs 2 bytes: one key byte and
      // one varint byte. A negative count costs 11 bytes, because protobuf encodes negative int32
      // values as 10-byte varints.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.sign_cnt)
          + UserSignItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.user_sign_item_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SignStatistic value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sign_cnt);
      UserSignItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.user_sign_item_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SignStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each decode overwrites the last, so the final
          // occurrence wins.
          case 1: builder.sign_cnt(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 2 occurrence decodes one UserSignItem and appends it, so wire order is kept
          // in the list.
          case 2: builder.user_sign_item_list.add(UserSignItem.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are buffered and later attached as unknown fields, so re-encoding
            // reproduces them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SignStatistic redact(SignStatistic value) {
      Builder builder = value.newBuilder();
      // Each list element is redacted by UserSignItem's own adapter before the unknown bytes are
      // dropped; sign_cnt is kept unchanged.
      Internal.redactElements(builder.user_sign_item_list, UserSignItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
