/*
 * Wraps a single repeated string field as a Wire protobuf message that can be used as an Android
 * parcel. The message holds an immutable copy of its list, while newBuilder() hands out a mutable
 * copy, so editing a builder never alters an existing message. The adapter writes every element
 * under tag 1, followed by preserved unknown bytes. Decoding appends each tag-1 string in arrival
 * order.
 */
package edu.drariza.page;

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

public final class StringList extends AndroidMessage<StringList, StringList.Builder> {
  public static final ProtoAdapter<StringList> ADAPTER = new ProtoAdapter_StringList();

  public static final Parcelable.Creator<StringList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> str_list;

  public StringList(List<String> str_list) {
    this(str_list, ByteString.EMPTY);
  }

  public StringList(List<String> str_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying here keeps the message immutable even if the caller's list or the builder's list
    // changes after construction.
    this.str_list = Internal.immutableCopyOf("str_list", str_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.str_list = Internal.copyOf(str_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StringList)) return false;
    StringList o = (StringList) other;
    // List equality depends on order: ["a","b"] and ["b","a"] are not equal.
    return unknownFields().equals(o.unknownFields())
        && str_list.equals(o.str_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + str_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, giving "StringList{}"; a list of ["a"] gives
    // "StringList{str_list=[a]}".
    if (!str_list.isEmpty()) builder.append(", str_list=").append(str_list);
    return builder.replace(0, 2, "StringList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StringList, Builder> {
    public List<String> str_list;

    public Builder() {
      str_list = Internal.newMutableList();
    }

    /**
     * Null elements are rejected here, but the list itself is kept by reference until build()
     * copies it. Changes the caller makes before build() therefore show up in the built message.
     */
    public Builder str_list(List<String> str_list) {
      Internal.checkElementsNotNull(str_list);
      this.str_list = str_list;
      return this;
    }

    @Override
    public StringList build() {
      return new StringList(str_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StringList extends ProtoAdapter<StringList> {
    public ProtoAdapter_StringList() {
      super(FieldEncoding.LENGTH_DELIMITED, StringList.class);
    }

    @Override
    public int encodedSize(StringList value) {
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.str_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StringList value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.str_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StringList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence adds one element to the builder's mutable list rather than
          // replacing it, so three tag-1 entries yield a three-element list.
          case 1: builder.str_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StringList redact(StringList value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; the strings are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
