/*
 * Wraps a repeated list of Award messages under tag 1 as an immutable Wire protobuf message, with
 * ADAPTER for wire encoding and decoding and CREATOR for Android parcels built on it. Decoding
 * fills a Builder's list one element per occurrence of tag 1. build then hands that list to the
 * constructor, which stores it through Internal.immutableCopyOf. hashCode and toString call
 * methods on awards directly, relying on the constructor leaving that field non-null.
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
import java.util.List;

import okio.ByteString;

public final class UserAwardAttr extends AndroidMessage<UserAwardAttr, UserAwardAttr.Builder> {
  public static final ProtoAdapter<UserAwardAttr> ADAPTER = new ProtoAdapter_UserAwardAttr();

  public static final Parcelable.Creator<UserAwardAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.Award#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Award> awards;

  public UserAwardAttr(List<Award> awards) {
    this(awards, ByteString.EMPTY);
  }

  public UserAwardAttr(List<Award> awards, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.awards = Internal.immutableCopyOf("awards", awards);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.awards = Internal.copyOf(awards);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAwardAttr)) return false;
    UserAwardAttr o = (UserAwardAttr) other;
    // Order matters: list equality compares Awards position by position, so the same awards in
    // another order make unequal messages.
    return Internal.equals(unknownFields(), o.unknownFields())
        && awards.equals(o.awards);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An empty list hashes to 1 by the List contract, so with no awards the result is the
      // unknown-field hash times 37 plus 1.
      result = result * 37 + awards.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out entirely, giving UserAwardAttr{}.
    if (!awards.isEmpty()) builder.append(", awards=").append(awards);
    return builder.replace(0, 2, "UserAwardAttr{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserAwardAttr, Builder> {
    public List<Award> awards;

    public Builder() {
      // Starts mutable because decode appends to this list directly.
      awards = Internal.newMutableList();
    }

    public Builder awards(List<Award> awards) {
      // Rejects lists holding null elements. The list itself is stored rather than copied, so
      // later changes by the caller show up until build.
      Internal.checkElementsNotNull(awards);
      this.awards = awards;
      return this;
    }

    @Override
    public UserAwardAttr build() {
      return new UserAwardAttr(awards, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAwardAttr extends ProtoAdapter<UserAwardAttr> {
    public ProtoAdapter_UserAwardAttr() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAwardAttr.class);
    }

    @Override
    public int encodedSize(UserAwardAttr value) {
      return Award.ADAPTER.asRepeated().encodedSizeWithTag(1, value.awards)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAwardAttr value) throws IOException {
      Award.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.awards);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAwardAttr decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 occurrence decodes one Award and appends it, so wire order becomes list
          // order.
          case 1: builder.awards.add(Award.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAwardAttr redact(UserAwardAttr value) {
      Builder builder = value.newBuilder();
      // Redacts each element in the builder's list through Award.ADAPTER before unknown bytes are
      // cleared.
      Internal.redactElements(builder.awards, Award.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
