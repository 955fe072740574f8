/*
 * Asks for the status of a list of users in one room: a room identifier and a repeated user_ids
 * field, encoded with the Wire library. A Builder gathers the values, with room_id starting empty
 * and user_ids starting as an empty mutable list, and build() passes them to the constructor. The
 * private adapter writes room_id and then each user id under tag 2. On decode it appends every
 * tag-2 string to the Builder's list in the order read.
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
import java.util.List;

import okio.ByteString;

public final class GetStudentStatusRequest extends AndroidMessage<GetStudentStatusRequest, GetStudentStatusRequest.Builder> {
  public static final ProtoAdapter<GetStudentStatusRequest> ADAPTER = new ProtoAdapter_GetStudentStatusRequest();

  public static final Parcelable.Creator<GetStudentStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This default matches the Builder's starting room_id, but the constructors do not apply it.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> user_ids;

  public GetStudentStatusRequest(String room_id, List<String> user_ids) {
    this(room_id, user_ids, ByteString.EMPTY);
  }

  public GetStudentStatusRequest(String room_id, List<String> user_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // user_ids passes through Internal.immutableCopyOf. Later, equals, hashCode and toString use
    // it with no null check.
    this.user_ids = Internal.immutableCopyOf("user_ids", user_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.user_ids = Internal.copyOf(user_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetStudentStatusRequest)) return false;
    GetStudentStatusRequest o = (GetStudentStatusRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && user_ids.equals(o.user_ids);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // With an unknown-fields hash of 0, a room_id hash of 3 and a list hash of 4, the result is
      // (0*37+3)*37+4 = 115. It is then cached unless it is 0.
      result = result * 37 + user_ids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // An empty list is left out, so a message holding only room_id "r" prints
    // "GetStudentStatusRequest{room_id=r}".
    if (!user_ids.isEmpty()) builder.append(", user_ids=").append(user_ids);
    return builder.replace(0, 2, "GetStudentStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetStudentStatusRequest, Builder> {
    public String room_id;

    public List<String> user_ids;

    public Builder() {
      room_id = "";
      user_ids = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * The setter keeps the List object it is given, so changes to that list before build() end up
     * in the message. decode never calls this setter and appends to the Builder's own list
     * instead.
     */
    public Builder user_ids(List<String> user_ids) {
      Internal.checkElementsNotNull(user_ids);
      this.user_ids = user_ids;
      return this;
    }

    @Override
    public GetStudentStatusRequest build() {
      return new GetStudentStatusRequest(room_id, user_ids, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetStudentStatusRequest extends ProtoAdapter<GetStudentStatusRequest> {
    public ProtoAdapter_GetStudentStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetStudentStatusRequest.class);
    }

    @Override
    public int encodedSize(GetStudentStatusRequest value) {
      // The repeated adapter writes each element as its own tag-2 length-delimited field, since
      // protobuf never packs strings. The size summed here must match what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.user_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetStudentStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.user_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetStudentStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 occurrence appends one string. Ids "a", "b", "a" sent in that order are
          // read back as ["a", "b", "a"], with the duplicate kept.
          case 2: builder.user_ids.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetStudentStatusRequest redact(GetStudentStatusRequest value) {
      // No field is marked for redaction, so room_id and user_ids stay and only unknown fields are
      // dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
