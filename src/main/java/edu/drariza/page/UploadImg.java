/*
 * Immutable protobuf message holding an ordered list of image URL strings and a sequence id, with
 * its Wire adapter and Builder. The adapter decodes into a Builder, appending each tag-1 string to
 * the list, and then builds the message. newBuilder() copies the list, so edits made to a builder
 * leave the source message untouched. Unknown tags are kept as raw bytes and written back after
 * the known fields on encode, and ADAPTER also backs Parcelable support through CREATOR.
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

public final class UploadImg extends AndroidMessage<UploadImg, UploadImg.Builder> {
  public static final ProtoAdapter<UploadImg> ADAPTER = new ProtoAdapter_UploadImg();

  public static final Parcelable.Creator<UploadImg> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SEQ_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> img_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  public UploadImg(List<String> img_urls, String seq_id) {
    this(img_urls, seq_id, ByteString.EMPTY);
  }

  public UploadImg(List<String> img_urls, String seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Internal.immutableCopyOf gives the message its own unmodifiable list, so a Builder's list
    // that is still edited after build() does not change this message.
    this.img_urls = Internal.immutableCopyOf("img_urls", img_urls);
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets a mutable copy, so adding to builder.img_urls leaves this message's list as
    // it is.
    builder.img_urls = Internal.copyOf(img_urls);
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadImg)) return false;
    UploadImg o = (UploadImg) other;
    return unknownFields().equals(o.unknownFields())
        && img_urls.equals(o.img_urls)
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // img_urls is set in the constructor and not checked for null here; an empty list
      // contributes List.hashCode(), which is 1.
      result = result * 37 + img_urls.hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out rather than printed as []; if seq_id is also null, the result is
    // "UploadImg{}".
    if (!img_urls.isEmpty()) builder.append(", img_urls=").append(img_urls);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    return builder.replace(0, 2, "UploadImg{").append('}').toString();
  }

  private static final class ProtoAdapter_UploadImg extends ProtoAdapter<UploadImg> {
    public ProtoAdapter_UploadImg() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadImg.class);
    }

    @Override
    public int encodedSize(UploadImg value) {
      // The repeated adapter sizes each element as its own tag-1 string field, so an empty list
      // adds nothing.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.img_urls)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadImg value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.img_urls);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadImg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry appends one URL, so the list keeps the order in which the strings
          // appear on the wire.
          case 1: builder.img_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadImg redact(UploadImg value) {
      // Only unknown fields are removed; the URLs and seq_id are kept because no field is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UploadImg, Builder> {
    public String seq_id;

    public List<String> img_urls;

    public Builder() {
      seq_id = "";
      // A fresh mutable list lets decode append to it directly.
      img_urls = Internal.newMutableList();
    }

    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    /**
     * The elements are checked for null, but the caller's list itself is stored, so changes the
     * caller makes to it before build() are included.
     */
    public Builder img_urls(List<String> img_urls) {
      Internal.checkElementsNotNull(img_urls);
      this.img_urls = img_urls;
      return this;
    }

    @Override
    public UploadImg build() {
      return new UploadImg(img_urls, seq_id, super.buildUnknownFields());
    }
  }
}
