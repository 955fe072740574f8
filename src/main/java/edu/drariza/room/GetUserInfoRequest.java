/*
 * Carries an ordered list of user id strings (repeated tag 1) as an immutable protobuf message,
 * keeping any unrecognised fields. The nested adapter writes each id as its own tag-1 field. On
 * decode it appends each tag-1 occurrence to the Builder's mutable list, so the wire order becomes
 * the list order, and build() then hands that list to the constructor.
 */
package edu.drariza.room;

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

public final class GetUserInfoRequest extends AndroidMessage<GetUserInfoRequest, GetUserInfoRequest.Builder> {
  public static final ProtoAdapter<GetUserInfoRequest> ADAPTER = new ProtoAdapter_GetUserInfoRequest();

  public static final Parcelable.Creator<GetUserInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 用户id列表
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> user_id;

  public GetUserInfoRequest(List<String> user_id) {
    this(user_id, ByteString.EMPTY);
  }

  public GetUserInfoRequest(List<String> user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message holds its own unmodifiable copy, so later changes to the Builder's or the
    // caller's list do not reach it.
    this.user_id = Internal.immutableCopyOf("user_id", user_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // newBuilder gives a mutable copy, so editing the builder leaves this message unchanged.
    builder.user_id = Internal.copyOf(user_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserInfoRequest)) return false;
    GetUserInfoRequest o = (GetUserInfoRequest) other;
    return unknownFields().equals(o.unknownFields())
        && user_id.equals(o.user_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Equal lists hash alike whatever list class backs them, since List.hashCode depends only on
      // the elements and their order.
      result = result * 37 + user_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, so a request with no ids prints as "GetUserInfoRequest{}", while
    // ["a", "b"] prints as "GetUserInfoRequest{user_id=[a, b]}".
    if (!user_id.isEmpty()) builder.append(", user_id=").append(user_id);
    return builder.replace(0, 2, "GetUserInfoRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserInfoRequest extends ProtoAdapter<GetUserInfoRequest> {
    public ProtoAdapter_GetUserInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoRequest.class);
    }

    @Override
    public int encodedSize(GetUserInfoRequest value) {
      // Sum of the tagged size of every element; an empty list adds 0, and unknown bytes are
      // counted at their raw length.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserInfoRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // One element per occurrence: three tag-1 fields give a three-element list in arrival
          // order.
          case 1: builder.user_id.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserInfoRequest redact(GetUserInfoRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserInfoRequest, Builder> {
    public List<String> user_id;

    public Builder() {
      user_id = Internal.newMutableList();
    }

    /**
     * 用户id列表
     */
    public Builder user_id(List<String> user_id) {
      // Null elements are rejected here, but the list itself is stored by reference, so later
      // edits by the caller still change what build() copies.
      Internal.checkElementsNotNull(user_id);
      this.user_id = user_id;
      return this;
    }

    @Override
    public GetUserInfoRequest build() {
      return new GetUserInfoRequest(user_id, super.buildUnknownFields());
    }
  }
}
