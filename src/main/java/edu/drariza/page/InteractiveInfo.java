/*
 * Defines an immutable Wire protobuf message with two repeated string lists and one enum, plus its
 * adapter and Builder. Decoding appends each occurrence of tags 1 and 2 to the Builder's mutable
 * lists and sets the enum from tag 3, then build produces the message. Enum numbers with no
 * matching constant, and tags other than 1 to 3, are kept as unknown fields and written back after
 * the known fields on encode.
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

public final class InteractiveInfo extends AndroidMessage<InteractiveInfo, InteractiveInfo.Builder> {
  public static final ProtoAdapter<InteractiveInfo> ADAPTER = new ProtoAdapter_InteractiveInfo();

  /**
   * Rebuilds parcelled instances through ADAPTER, so it depends on ADAPTER being initialised on
   * the line above.
   */
  public static final Parcelable.Creator<InteractiveInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the enum has a DEFAULT_ constant. The lists default to empty through the Builder
   * constructor.
   */
  public static final InteractiveVersion DEFAULT_VERSION = InteractiveVersion.InteractiveVersionUnknown;

  /**
   * As a repeated field, each list element is written as its own tagged entry, in list order.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> interactive_data_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> interactive_template_urls;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.InteractiveVersion#ADAPTER"
  )
  public final InteractiveVersion version;

  public InteractiveInfo(List<String> interactive_data_urls,
      List<String> interactive_template_urls, InteractiveVersion version) {
    this(interactive_data_urls, interactive_template_urls, version, ByteString.EMPTY);
  }

  public InteractiveInfo(List<String> interactive_data_urls,
      List<String> interactive_template_urls, InteractiveVersion version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Each list is passed through Internal.immutableCopyOf. equals, hashCode and toString below
    // call list methods directly without null checks.
    this.interactive_data_urls = Internal.immutableCopyOf("interactive_data_urls", interactive_data_urls);
    this.interactive_template_urls = Internal.immutableCopyOf("interactive_template_urls", interactive_template_urls);
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Internal.copyOf gives the builder its own lists, so appending to them does not touch this
    // message's lists.
    builder.interactive_data_urls = Internal.copyOf(interactive_data_urls);
    builder.interactive_template_urls = Internal.copyOf(interactive_template_urls);
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveInfo)) return false;
    InteractiveInfo o = (InteractiveInfo) other;
    // List.equals compares elements in order, so the same URLs in a different order make the
    // messages unequal.
    return unknownFields().equals(o.unknownFields())
        && interactive_data_urls.equals(o.interactive_data_urls)
        && interactive_template_urls.equals(o.interactive_template_urls)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The lists are hashed without a null guard, unlike version.
      result = result * 37 + interactive_data_urls.hashCode();
      result = result * 37 + interactive_template_urls.hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out. For example, data ["a"], an empty template list and a null version
    // print as "InteractiveInfo{interactive_data_urls=[a]}".
    if (!interactive_data_urls.isEmpty()) builder.append(", interactive_data_urls=").append(interactive_data_urls);
    if (!interactive_template_urls.isEmpty()) builder.append(", interactive_template_urls=").append(interactive_template_urls);
    if (version != null) builder.append(", version=").append(version);
    return builder.replace(0, 2, "InteractiveInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_InteractiveInfo extends ProtoAdapter<InteractiveInfo> {
    public ProtoAdapter_InteractiveInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveInfo.class);
    }

    @Override
    public int encodedSize(InteractiveInfo value) {
      // asRepeated sizes each element with its own tag, and an empty list adds nothing. The total
      // must equal what encode writes, because it becomes the length prefix when this message is
      // nested.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.interactive_data_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.interactive_template_urls)
          + InteractiveVersion.ADAPTER.encodedSizeWithTag(3, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveInfo value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.interactive_data_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.interactive_template_urls);
      InteractiveVersion.ADAPTER.encodeWithTag(writer, 3, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 or tag 2 appends one string, so element order follows the
          // order in the bytes. This needs the builder's lists to be mutable.
          case 1: builder.interactive_data_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.interactive_template_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.version(InteractiveVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised enum number is kept as a VARINT unknown field under tag 3, and
              // version keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public InteractiveInfo redact(InteractiveInfo value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed. Both lists and the version are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<InteractiveInfo, Builder> {
    public InteractiveVersion version;

    public List<String> interactive_data_urls;

    public List<String> interactive_template_urls;

    public Builder() {
      version = InteractiveVersion.InteractiveVersionUnknown;
      // Mutable lists are required here because decode calls add on them directly.
      interactive_data_urls = Internal.newMutableList();
      interactive_template_urls = Internal.newMutableList();
    }

    public Builder version(InteractiveVersion version) {
      this.version = version;
      return this;
    }

    public Builder interactive_data_urls(List<String> interactive_data_urls) {
      // Null elements are rejected, but the list itself is stored by reference. Edits the caller
      // makes to it before build therefore show up in the built message.
      Internal.checkElementsNotNull(interactive_data_urls);
      this.interactive_data_urls = interactive_data_urls;
      return this;
    }

    public Builder interactive_template_urls(List<String> interactive_template_urls) {
      Internal.checkElementsNotNull(interactive_template_urls);
      this.interactive_template_urls = interactive_template_urls;
      return this;
    }

    @Override
    public InteractiveInfo build() {
      // The constructor passes both lists through Internal.immutableCopyOf before storing them.
      return new InteractiveInfo(interactive_data_urls, interactive_template_urls, version, super.buildUnknownFields());
    }
  }
}
