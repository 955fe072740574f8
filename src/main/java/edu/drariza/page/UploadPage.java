/*
 * Pairs one Page with a courseware id string as an immutable Wire protobuf message that can also
 * travel in Android parcels. Builder starts the id as "" and the page as null, and build passes
 * both, with collected unknown bytes, to the three-argument constructor. The nested adapter writes
 * the id as tag 1 and the page as tag 2, delegating the page's own bytes to Page.ADAPTER. Decode
 * rebuilds the pair through a Builder.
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

import okio.ByteString;

public final class UploadPage extends AndroidMessage<UploadPage, UploadPage.Builder> {
  public static final ProtoAdapter<UploadPage> ADAPTER = new ProtoAdapter_UploadPage();

  /**
   * Depends on ADAPTER being initialized first, so the two static fields must keep this order.
   */
  public static final Parcelable.Creator<UploadPage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COURSEWARE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.Page#ADAPTER"
  )
  public final Page page;

  /**
   * A null page is allowed, and the adapter then writes no tag 2 at all.
   */
  public UploadPage(String courseware_id, Page page) {
    this(courseware_id, page, ByteString.EMPTY);
  }

  public UploadPage(String courseware_id, Page page, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.courseware_id = courseware_id;
    this.page = page;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.courseware_id = courseware_id;
    builder.page = page;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadPage)) return false;
    UploadPage o = (UploadPage) other;
    // Page equality is delegated to Page.equals, and differing unknown bytes alone make two
    // messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page, o.page);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The cached value 0 means not yet computed; the page's hash is folded in through
      // Page.hashCode, with a null page adding 0.
      result = unknownFields().hashCode();
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page != null) builder.append(", page=").append(page);
    // With only the id set this gives "UploadPage{courseware_id=c1}"; a null page is left out
    // rather than printed as null.
    return builder.replace(0, 2, "UploadPage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadPage, Builder> {
    public String courseware_id;

    public Page page;

    public Builder() {
      // The page is left null, so a message decoded without tag 2, or built without calling page,
      // has no page.
      courseware_id = DEFAULT_COURSEWARE_ID;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder page(Page page) {
      this.page = page;
      return this;
    }

    @Override
    public UploadPage build() {
      return new UploadPage(courseware_id, page, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadPage extends ProtoAdapter<UploadPage> {
    public ProtoAdapter_UploadPage() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadPage.class);
    }

    @Override
    public int encodedSize(UploadPage value) {
      // Adds the nested page's tagged, length-prefixed size from Page.ADAPTER to the id's size and
      // the unknown bytes; this must match what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_id)
          + Page.ADAPTER.encodedSizeWithTag(2, value.page)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadPage value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_id);
      Page.ADAPTER.encodeWithTag(writer, 2, value.page);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadPage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 2 decodes a whole nested Page and replaces any earlier one instead of merging
          // their fields.
          case 2: builder.page(Page.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are read past and kept by the reader, so they survive a decode and
            // re-encode cycle.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadPage redact(UploadPage value) {
      Builder builder = value.newBuilder();
      // Redaction reaches into the nested page through Page.ADAPTER, so the page is redacted by
      // Page's own rules too; the null check skips an absent page.
      if (builder.page != null) builder.page = Page.ADAPTER.redact(builder.page);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
