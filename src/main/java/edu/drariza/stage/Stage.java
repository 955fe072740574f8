/*
 * Defines the Stage protobuf message as a Wire Android message: an immutable value object with a
 * generated adapter for binary encoding and a Builder for construction. Data comes in through
 * decode or the Builder, which fills a mutable Builder that build() turns into a Stage whose lists
 * are frozen as immutable copies. Encoding, size calculation and decoding all walk the same seven
 * tags, so a field added to one must be added to each. Fields the adapter does not recognise are
 * kept as unknown bytes, so a Stage decoded and re-encoded keeps them.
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
import java.util.List;

import okio.ByteString;

public final class Stage extends AndroidMessage<Stage, Stage.Builder> {
  public static final ProtoAdapter<Stage> ADAPTER = new ProtoAdapter_Stage();

  /**
   * Lets Android recreate a Stage from a Parcel by way of ADAPTER, so parcelling uses the same
   * protobuf encoding.
   */
  public static final Parcelable.Creator<Stage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder defaults: a Stage from a fresh Builder has non-null scalars (empty string, 0,
   * StageStatusUnknown), while the public constructors accept nulls.
   */
  public static final String DEFAULT_DEPRECATED_ROOM_ID = "";

  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final StageStatus DEFAULT_DEPRECATED_STATUS = StageStatus.StageStatusUnknown;

  public static final Long DEFAULT_DEPRECATED_NEXT_TICK_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String deprecated_room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.StageStatus#ADAPTER"
  )
  public final StageStatus deprecated_status;

  /**
   * Repeated field: always non-null after construction, because the constructor stores an
   * immutable copy.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.UserStageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserStageInfo> users;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deprecated_next_tick_time;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.stage.TeacherStageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TeacherStageInfo> teachers;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.stage.InvitedUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<InvitedUser> invited_users;

  public Stage(String deprecated_room_id, Long seq_id, StageStatus deprecated_status,
      List<UserStageInfo> users, Long deprecated_next_tick_time, List<TeacherStageInfo> teachers,
      List<InvitedUser> invited_users) {
    this(deprecated_room_id, seq_id, deprecated_status, users, deprecated_next_tick_time, teachers, invited_users, ByteString.EMPTY);
  }

  public Stage(String deprecated_room_id, Long seq_id, StageStatus deprecated_status,
      List<UserStageInfo> users, Long deprecated_next_tick_time, List<TeacherStageInfo> teachers,
      List<InvitedUser> invited_users, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.deprecated_room_id = deprecated_room_id;
    this.seq_id = seq_id;
    this.deprecated_status = deprecated_status;
    // Stores an immutable copy, so later changes to the caller's list do not reach this message,
    // and equals, hashCode and toString can use the list without a null check.
    this.users = Internal.immutableCopyOf("users", users);
    this.deprecated_next_tick_time = deprecated_next_tick_time;
    this.teachers = Internal.immutableCopyOf("teachers", teachers);
    this.invited_users = Internal.immutableCopyOf("invited_users", invited_users);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.deprecated_room_id = deprecated_room_id;
    builder.seq_id = seq_id;
    builder.deprecated_status = deprecated_status;
    // Mutable copies, so editing the Builder's lists never touches this message's immutable lists.
    builder.users = Internal.copyOf(users);
    builder.deprecated_next_tick_time = deprecated_next_tick_time;
    builder.teachers = Internal.copyOf(teachers);
    builder.invited_users = Internal.copyOf(invited_users);
    // Carries unknown fields over so that a rebuilt message still writes them out.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Stage)) return false;
    Stage o = (Stage) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(deprecated_room_id, o.deprecated_room_id)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(deprecated_status, o.deprecated_status)
        && users.equals(o.users)
        && Internal.equals(deprecated_next_tick_time, o.deprecated_next_tick_time)
        && teachers.equals(o.teachers)
        && invited_users.equals(o.invited_users);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose real hash is 0 is recomputed on every call, which is still correct because the
    // message is immutable.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field, with null counted as 0; for example,
      // an accumulated value of 1 and a room id hash of 5 give 1 * 37 + 5 = 42.
      result = result * 37 + (deprecated_room_id != null ? deprecated_room_id.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (deprecated_status != null ? deprecated_status.hashCode() : 0);
      result = result * 37 + users.hashCode();
      result = result * 37 + (deprecated_next_tick_time != null ? deprecated_next_tick_time.hashCode() : 0);
      result = result * 37 + teachers.hashCode();
      result = result * 37 + invited_users.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", ", and the leading separator is swapped for the
    // header at the end; only seq_id=5 gives ", seq_id=5", then "Stage{seq_id=5}".
    if (deprecated_room_id != null) builder.append(", deprecated_room_id=").append(deprecated_room_id);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (deprecated_status != null) builder.append(", deprecated_status=").append(deprecated_status);
    if (!users.isEmpty()) builder.append(", users=").append(users);
    if (deprecated_next_tick_time != null) builder.append(", deprecated_next_tick_time=").append(deprecated_next_tick_time);
    if (!teachers.isEmpty()) builder.append(", teachers=").append(teachers);
    if (!invited_users.isEmpty()) builder.append(", invited_users=").append(invited_users);
    // On an empty builder replace(0, 2, ...) clips to length 0, so the result is "Stage{}".
    return builder.replace(0, 2, "Stage{").append('}').toString();
  }

  private static final class ProtoAdapter_Stage extends ProtoAdapter<Stage> {
    public ProtoAdapter_Stage() {
      super(FieldEncoding.LENGTH_DELIMITED, Stage.class);
    }

    @Override
    public int encodedSize(Stage value) {
      // Must add up exactly the bytes encode writes, field by field in the same tags, plus the raw
      // unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.deprecated_room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + StageStatus.ADAPTER.encodedSizeWithTag(3, value.deprecated_status)
          + UserStageInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.users)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.deprecated_next_tick_time)
          + TeacherStageInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.teachers)
          + InvitedUser.ADAPTER.asRepeated().encodedSizeWithTag(7, value.invited_users)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Stage value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.deprecated_room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      StageStatus.ADAPTER.encodeWithTag(writer, 3, value.deprecated_status);
      // Repeated adapters write one tagged entry per list element; an empty list writes nothing.
      UserStageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.users);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.deprecated_next_tick_time);
      TeacherStageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.teachers);
      InvitedUser.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.invited_users);
      // Unknown fields are written back verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Stage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message started, so that endMessageAndGetUnknownFields can
      // later collect what readUnknownField buffered.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop; tags may come in any
      // order and repeat.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated scalar tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.deprecated_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: {
            try {
              builder.deprecated_status(StageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this StageStatus does not know is kept as a VARINT unknown field
              // instead of failing the decode, so re-encoding preserves it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each occurrence of a repeated tag appends one element, so elements keep their wire
          // order.
          case 4: builder.users.add(UserStageInfo.ADAPTER.decode(reader)); break;
          case 5: builder.deprecated_next_tick_time(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.teachers.add(TeacherStageInfo.ADAPTER.decode(reader)); break;
          case 7: builder.invited_users.add(InvitedUser.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Stage redact(Stage value) {
      // The copy keeps every scalar field unchanged; only the nested list elements are redacted
      // through their own adapters, and unknown fields are dropped.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.users, UserStageInfo.ADAPTER);
      Internal.redactElements(builder.teachers, TeacherStageInfo.ADAPTER);
      Internal.redactElements(builder.invited_users, InvitedUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Stage, Builder> {
    public String deprecated_room_id;

    public Long seq_id;

    public StageStatus deprecated_status;

    public List<UserStageInfo> users;

    public Long deprecated_next_tick_time;

    public List<TeacherStageInfo> teachers;

    public List<InvitedUser> invited_users;

    /**
     * Scalars start at their declared defaults and lists start empty and mutable, so decode can
     * append to them directly.
     */
    public Builder() {
      deprecated_room_id = DEFAULT_DEPRECATED_ROOM_ID;
      seq_id = DEFAULT_SEQ_ID;
      deprecated_status = DEFAULT_DEPRECATED_STATUS;
      deprecated_next_tick_time = DEFAULT_DEPRECATED_NEXT_TICK_TIME;
      users = Internal.newMutableList();
      teachers = Internal.newMutableList();
      invited_users = Internal.newMutableList();
    }

    public Builder deprecated_next_tick_time(Long deprecated_next_tick_time) {
      this.deprecated_next_tick_time = deprecated_next_tick_time;
      return this;
    }

    public Builder deprecated_room_id(String deprecated_room_id) {
      this.deprecated_room_id = deprecated_room_id;
      return this;
    }

    public Builder deprecated_status(StageStatus deprecated_status) {
      this.deprecated_status = deprecated_status;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes to it before build() are seen;
     * build() makes the immutable copy.
     */
    public Builder invited_users(List<InvitedUser> invited_users) {
      Internal.checkElementsNotNull(invited_users);
      this.invited_users = invited_users;
      return this;
    }

    public Builder teachers(List<TeacherStageInfo> teachers) {
      Internal.checkElementsNotNull(teachers);
      this.teachers = teachers;
      return this;
    }

    public Builder users(List<UserStageInfo> users) {
      Internal.checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    @Override
    public Stage build() {
      // Passes the Builder's lists to the constructor, which copies them, so the Builder can be
      // reused or changed afterwards without affecting the built Stage.
      return new Stage(deprecated_room_id, seq_id, deprecated_status, users, deprecated_next_tick_time, teachers, invited_users, super.buildUnknownFields());
    }
  }
}
