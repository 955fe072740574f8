/*
 * Carries two ordered lists of URL strings, one under tag 1 and one under tag 2, as an immutable
 * Wire protobuf message that can also cross Android parcels. Builder starts both lists empty, and
 * they are either appended to or replaced through setters. Build passes them, with collected
 * unknown bytes, to the constructor, which stores them through Internal.immutableCopyOf. The
 * nested adapter writes each element as its own tagged string, and decode appends each occurrence
 * back in wire order, so list order survives a round trip.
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

public final class UrlInfo extends AndroidMessage<UrlInfo, UrlInfo.Builder> {
  public static final ProtoAdapter<UrlInfo> ADAPTER = new ProtoAdapter_UrlInfo();

  /**
   * Built from ADAPTER, which must therefore stay declared above it.
   */
  public static final Parcelable.Creator<UrlInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> pdf_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> img_urls;

  public UrlInfo(List<String> pdf_urls, List<String> img_urls) {
    this(pdf_urls, img_urls, ByteString.EMPTY);
  }

  public UrlInfo(List<String> pdf_urls, List<String> img_urls, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // equals, hashCode and toString call methods on these lists without null checks, so they rely
    // on non-null lists being stored here.
    this.pdf_urls = Internal.immutableCopyOf("pdf_urls", pdf_urls);
    this.img_urls = Internal.immutableCopyOf("img_urls", img_urls);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pdf_urls = Internal.copyOf(pdf_urls);
    builder.img_urls = Internal.copyOf(img_urls);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UrlInfo)) return false;
    UrlInfo o = (UrlInfo) other;
    // Lists compare element by element in order, so the same URLs in a different order give
    // unequal messages.
    return unknownFields().equals(o.unknownFields())
        && pdf_urls.equals(o.pdf_urls)
        && img_urls.equals(o.img_urls);
  }

  @Override
  public int hashCode() {
    // The value 0 means not yet computed; each list's hash is folded in with result * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + pdf_urls.hashCode();
      result = result * 37 + img_urls.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out: with both lists empty the result is "UrlInfo{}", and with one pdf
    // url "a" it is "UrlInfo{pdf_urls=[a]}".
    if (!pdf_urls.isEmpty()) builder.append(", pdf_urls=").append(pdf_urls);
    if (!img_urls.isEmpty()) builder.append(", img_urls=").append(img_urls);
    return builder.replace(0, 2, "UrlInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UrlInfo, Builder> {
    public List<String> pdf_urls;

    public List<String> img_urls;

    public Builder() {
      // Starting with mutable empty lists lets decode append straight to builder.pdf_urls and
      // builder.img_urls without going through a setter.
      pdf_urls = Internal.newMutableList();
      img_urls = Internal.newMutableList();
    }

    public Builder pdf_urls(List<String> pdf_urls) {
      // Rejects null elements, then keeps the caller's list object itself, so changes the caller
      // makes to that list before build still reach the builder.
      Internal.checkElementsNotNull(pdf_urls);
      this.pdf_urls = pdf_urls;
      return this;
    }

    public Builder img_urls(List<String> img_urls) {
      Internal.checkElementsNotNull(img_urls);
      this.img_urls = img_urls;
      return this;
    }

    @Override
    public UrlInfo build() {
      return new UrlInfo(pdf_urls, img_urls, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UrlInfo extends ProtoAdapter<UrlInfo> {
    public ProtoAdapter_UrlInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UrlInfo.class);
    }

    @Override
    public int encodedSize(UrlInfo value) {
      // The repeated adapter sizes every element with its own tag, so an empty list adds 0; this
      // must match what encode writes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.pdf_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.img_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UrlInfo value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.pdf_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.img_urls);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UrlInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 string appends one element, so tag 1 fields "a" then "b" decode to pdf_urls
          // [a, b]; during decode the lists only grow and are never reset.
          case 1: builder.pdf_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.img_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are consumed and collected by the reader, then attached after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UrlInfo redact(UrlInfo value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; both URL lists carry no redaction mark and are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
