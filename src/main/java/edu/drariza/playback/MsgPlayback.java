/*
 * Wire protobuf message carrying a single string field, link, with its byte and parcel adapter and
 * a builder. Decoding begins from an empty link, takes the last tag-1 string seen and keeps any
 * other tags as raw bytes. Encoding writes the link and then those bytes, and equals and hashCode
 * compare both.
 */
package edu.drariza.playback;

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

public final class MsgPlayback extends AndroidMessage<MsgPlayback, MsgPlayback.Builder> {
  /**
   * Must precede CREATOR in the source, since newCreator reads this field during static
   * initialisation.
   */
  public static final ProtoAdapter<MsgPlayback> ADAPTER = new ProtoAdapter_MsgPlayback();

  public static final Parcelable.Creator<MsgPlayback> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LINK = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link;

  /**
   * Null is kept as given and differs from "": encode writes "" as a tag with zero length but
   * writes nothing for null.
   */
  public MsgPlayback(String link) {
    this(link, ByteString.EMPTY);
  }

  public MsgPlayback(String link, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link = link;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.link = link;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MsgPlayback)) return false;
    MsgPlayback o = (MsgPlayback) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(link, o.link);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Combines the unknown-bytes hash with the link's hash, treating null as 0; the result is
      // stored in the base class cache unless it comes out 0.
      result = result * 37 + (link != null ? link.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (link != null) builder.append(", link=").append(link);
    return builder.replace(0, 2, "MsgPlayback{").append('}').toString();
  }

  private static final class ProtoAdapter_MsgPlayback extends ProtoAdapter<MsgPlayback> {
    public ProtoAdapter_MsgPlayback() {
      super(FieldEncoding.LENGTH_DELIMITED, MsgPlayback.class);
    }

    @Override
    public int encodedSize(MsgPlayback value) {
      // For link "ab" this is 1 tag byte, 1 length byte and 2 data bytes, so 4, plus the size of
      // the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MsgPlayback value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MsgPlayback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.link(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and attached through
            // endMessageAndGetUnknownFields(token), so their bytes survive a decode and re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MsgPlayback redact(MsgPlayback value) {
      Builder builder = value.newBuilder();
      // link is not marked redacted, so only the unknown bytes are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MsgPlayback, Builder> {
    public String link;

    public Builder() {
      link = "";
    }

    public Builder link(String link) {
      this.link = link;
      return this;
    }

    @Override
    public MsgPlayback build() {
      return new MsgPlayback(link, super.buildUnknownFields());
    }
  }
}
