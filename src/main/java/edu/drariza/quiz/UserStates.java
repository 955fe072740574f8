/*
 * Carries a user's state (an online flag, a stage status and a dark status) as an immutable Wire
 * protobuf message that Android can also parcel through ADAPTER. ProtoAdapter_UserStates encodes
 * tags 1 to 3 in order, followed by preserved unknown fields, and decodes by filling a Builder.
 * newBuilder and Builder.build convert between the immutable form and an editable one.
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

import edu.drariza.common.UserDarkStatus;
import edu.drariza.common.UserStageStatus;

import java.io.IOException;

import okio.ByteString;

public final class UserStates extends AndroidMessage<UserStates, UserStates.Builder> {
  public static final ProtoAdapter<UserStates> ADAPTER = new ProtoAdapter_UserStates();

  public static final Parcelable.Creator<UserStates> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values. dark_status has no default and stays null unless set.
   */
  public static final Boolean DEFAULT_ONLINE = false;

  public static final UserStageStatus DEFAULT_STAGE_STATUS = UserStageStatus.UserStageStatusUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean online;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserStageStatus#ADAPTER"
  )
  public final UserStageStatus stage_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
  )
  public final UserDarkStatus dark_status;

  public UserStates(Boolean online, UserStageStatus stage_status, UserDarkStatus dark_status) {
    this(online, stage_status, dark_status, ByteString.EMPTY);
  }

  /**
   * unknownFields holds raw bytes for tags outside 1 to 3, plus stage_status numbers that
   * UserStageStatus does not recognize, so they are written back out on encode.
   */
  public UserStates(Boolean online, UserStageStatus stage_status, UserDarkStatus dark_status,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.online = online;
    this.stage_status = stage_status;
    this.dark_status = dark_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.online = online;
    builder.stage_status = stage_status;
    builder.dark_status = dark_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStates)) return false;
    UserStates o = (UserStates) other;
    // Unknown-field bytes take part in equality, so a record carrying an unrecognized stage_status
    // number differs from one that carries none.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(online, o.online)
        && Internal.equals(stage_status, o.stage_status)
        && Internal.equals(dark_status, o.dark_status);
  }

  @Override
  public int hashCode() {
    // The hash is cached, with 0 meaning not computed. Each field mixes in as result*37 plus its
    // hash, and null adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (online != null ? online.hashCode() : 0);
      result = result * 37 + (stage_status != null ? stage_status.hashCode() : 0);
      result = result * 37 + (dark_status != null ? dark_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (online != null) builder.append(", online=").append(online);
    if (stage_status != null) builder.append(", stage_status=").append(stage_status);
    if (dark_status != null) builder.append(", dark_status=").append(dark_status);
    // This drops the leading ", " of the first appended field. With all three fields null, the
    // output is "UserStates{}".
    return builder.replace(0, 2, "UserStates{").append('}').toString();
  }

  private static final class ProtoAdapter_UserStates extends ProtoAdapter<UserStates> {
    public ProtoAdapter_UserStates() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStates.class);
    }

    @Override
    public int encodedSize(UserStates value) {
      // This sums the same tags encode writes. Null fields, such as an unset dark_status, add
      // nothing.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.online)
          + UserStageStatus.ADAPTER.encodedSizeWithTag(2, value.stage_status)
          + UserDarkStatus.ADAPTER.encodedSizeWithTag(3, value.dark_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStates value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.online);
      UserStageStatus.ADAPTER.encodeWithTag(writer, 2, value.stage_status);
      UserDarkStatus.ADAPTER.encodeWithTag(writer, 3, value.dark_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStates decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.online(ProtoAdapter.BOOL.decode(reader)); break;
          // An unrecognized stage number, say 99, is saved as a varint unknown field under tag 2
          // instead of failing the decode. stage_status then keeps its Builder default, and 99 is
          // written back on encode.
          case 2: {
            try {
              builder.stage_status(UserStageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
          default: {
            // Other tags are skipped here and returned by endMessageAndGetUnknownFields after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStates redact(UserStates value) {
      Builder builder = value.newBuilder();
      // Only dark_status is passed through its own adapter's redact, and only when present. online
      // and stage_status stay as they are, while unknown fields are dropped, including any saved
      // stage numbers.
      if (builder.dark_status != null) builder.dark_status = UserDarkStatus.ADAPTER.redact(builder.dark_status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserStates, Builder> {
    public Boolean online;

    public UserStageStatus stage_status;

    public UserDarkStatus dark_status;

    /**
     * dark_status is left null, so a decoded message without tag 3 has no dark status.
     */
    public Builder() {
      online = DEFAULT_ONLINE;
      stage_status = DEFAULT_STAGE_STATUS;
    }

    public Builder online(Boolean online) {
      this.online = online;
      return this;
    }

    public Builder stage_status(UserStageStatus stage_status) {
      this.stage_status = stage_status;
      return this;
    }

    public Builder dark_status(UserDarkStatus dark_status) {
      this.dark_status = dark_status;
      return this;
    }

    @Override
    public UserStates build() {
      // Unknown fields collected through addUnknownField or addUnknownFields are carried into the
      // built message.
      return new UserStates(online, stage_status, dark_status, super.buildUnknownFields());
    }
  }
}
