/*
 * Describes a request for a classroom token, made of an app id, a room id, a user id and a role,
 * and converts it to and from protobuf bytes and Android parcels. The constructor sets the four
 * fields plus any unknown bytes. The Builder starts them at 0, empty strings and RoleKeyUnkown,
 * which are the values any tag missing from decoded input ends up with. Decoding walks tags
 * through the nested adapter into a Builder; a role number the Role enum cannot map is kept as an
 * unknown field, so it is written back out on encode.
 */
package edu.drariza.common;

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

public final class GetClassroomTokenRequest extends AndroidMessage<GetClassroomTokenRequest, GetClassroomTokenRequest.Builder> {
  public static final ProtoAdapter<GetClassroomTokenRequest> ADAPTER = new ProtoAdapter_GetClassroomTokenRequest();

  public static final Parcelable.Creator<GetClassroomTokenRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values; a decoded request that omits a tag keeps them instead
   * of null.
   */
  public static final Integer DEFAULT_APP_ID = 0;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_USER_ID = "";

  public static final Role DEFAULT_ROLE = Role.RoleKeyUnkown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 4,
      adapter = "com.drariza.developer.base.auth.token.Role#ADAPTER"
  )
  public final Role role;

  /**
   * This form has no unknown bytes.
   */
  public GetClassroomTokenRequest(Integer app_id, String room_id, String user_id, Role role) {
    this(app_id, room_id, user_id, role, ByteString.EMPTY);
  }

  public GetClassroomTokenRequest(Integer app_id, String room_id, String user_id, Role role,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.room_id = room_id;
    this.user_id = user_id;
    this.role = role;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.user_id = user_id;
    builder.role = role;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetClassroomTokenRequest)) return false;
    GetClassroomTokenRequest o = (GetClassroomTokenRequest) other;
    // Unknown bytes are compared first, so requests with equal fields but different leftover data
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(role, o.role);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field; 0 marks it as not yet
    // computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (role != null) builder.append(", role=").append(role);
    // Null fields are left out, and the first ", " is overwritten by the class prefix, giving for
    // example GetClassroomTokenRequest{app_id=7, room_id=r1}.
    return builder.replace(0, 2, "GetClassroomTokenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetClassroomTokenRequest, Builder> {
    public Integer app_id;

    public String room_id;

    public String user_id;

    public Role role;

    public Builder() {
      app_id = DEFAULT_APP_ID;
      room_id = DEFAULT_ROOM_ID;
      user_id = DEFAULT_USER_ID;
      role = DEFAULT_ROLE;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder role(Role role) {
      this.role = role;
      return this;
    }

    @Override
    public GetClassroomTokenRequest build() {
      return new GetClassroomTokenRequest(app_id, room_id, user_id, role, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetClassroomTokenRequest extends ProtoAdapter<GetClassroomTokenRequest> {
    public ProtoAdapter_GetClassroomTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetClassroomTokenRequest.class);
    }

    @Override
    public int encodedSize(GetClassroomTokenRequest value) {
      // This must add up to exactly what encode writes: each field with its tag, plus the unknown
      // bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id)
          + Role.ADAPTER.encodedSizeWithTag(4, value.role)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetClassroomTokenRequest value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id);
      Role.ADAPTER.encodeWithTag(writer, 4, value.role);
      // Unknown bytes go last, after tags 1 to 4, so a role number saved there during decode
      // reappears after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetClassroomTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          // If Role has no constant for the decoded number, role keeps its default and the number
          // is stored as a varint unknown field under tag 4. For example, a value of 9 is kept as
          // tag 4 = 9 and written out again on encode.
          case 4: {
            try {
              builder.role(Role.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped here; the reader collects its bytes, and they are added to
            // the builder when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetClassroomTokenRequest redact(GetClassroomTokenRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown bytes are dropped, including a saved role number; the ids and the role stay
      // as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
