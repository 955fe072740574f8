/*
 * Defines a Wire protobuf message with two optional nested messages, one holding a user id, a
 * group id and a user name and one holding a url, plus an int32 offset. Each of the three types is
 * immutable, is assembled through its own mutable Builder, and is read and written by its own
 * ProtoAdapter. The outer adapter hands tags 1 and 2 to AtInfo.ADAPTER and UrlInfo.ADAPTER, so
 * sizing, encoding, decoding and redaction recurse into the nested types. Unknown tags met while
 * decoding are kept, written back on encode and counted in equals and hashCode.
 */
package edu.drariza.chat;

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

public final class PlaceHolder extends AndroidMessage<PlaceHolder, PlaceHolder.Builder> {

  /**
   * ADAPTER must stay declared above CREATOR, because static initializers run in textual order and
   * CREATOR is built from ADAPTER; swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<PlaceHolder> ADAPTER = new ProtoAdapter_PlaceHolder();

  public static final Parcelable.Creator<PlaceHolder> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts offset at this value, so a decoded message with no tag 3 reports 0 rather
   * than null.
   */
  public static final Integer DEFAULT_OFFSET = 0;

  /**
   * The adapter string names the nested class's binary name and its ADAPTER field, so renaming
   * AtInfo or that field without updating this string breaks the lookup.
   */
  @WireField(
          tag = 1,
          adapter = "edu.drariza.chat.PlaceHolder$AtInfo#ADAPTER"
  )
  public final AtInfo at_info;

  @WireField(
          tag = 2,
          adapter = "edu.drariza.chat.PlaceHolder$UrlInfo#ADAPTER"
  )
  public final UrlInfo url_info;

  /**
   * Nullable, and a null offset is left out when encoding, because Wire's encodeWithTag writes
   * nothing for null.
   */
  @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  public PlaceHolder(AtInfo at_info, UrlInfo url_info, Integer offset) {
    this(at_info, url_info, offset, ByteString.EMPTY);
  }

  /**
   * The superclass keeps unknownFields so they survive re-encoding and newBuilder copies.
   */
  public PlaceHolder(AtInfo at_info, UrlInfo url_info, Integer offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.at_info = at_info;
    this.url_info = url_info;
    this.offset = offset;
  }

  /**
   * Copies every field and the unknown bytes, so newBuilder().build() yields a message equal to
   * this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.at_info = at_info;
    builder.url_info = url_info;
    builder.offset = offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlaceHolder)) return false;
    PlaceHolder o = (PlaceHolder) other;
    // Unknown fields are compared too, so two messages with identical known fields but different
    // preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(at_info, o.at_info)
            && Internal.equals(url_info, o.url_info)
            && Internal.equals(offset, o.offset);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really comes out as 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Null fields add 0 at their step, so with only offset 5 set the result is
      // ((u*37+0)*37+0)*37+5, where u is the unknown-field hash.
      result = result * 37 + (at_info != null ? at_info.hashCode() : 0);
      result = result * 37 + (url_info != null ? url_info.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (at_info != null) builder.append(", at_info=").append(at_info);
    if (url_info != null) builder.append(", url_info=").append(url_info);
    if (offset != null) builder.append(", offset=").append(offset);
    // Each present field is prefixed with ", ", and replace swaps the first two characters for the
    // header, so offset 3 alone gives "PlaceHolder{offset=3}"; with every field null the empty
    // builder becomes "PlaceHolder{}".
    return builder.replace(0, 2, "PlaceHolder{").append('}').toString();
  }

  private static final class ProtoAdapter_PlaceHolder extends ProtoAdapter<PlaceHolder> {
    ProtoAdapter_PlaceHolder() {
      // LENGTH_DELIMITED means that when nested, this message is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PlaceHolder.class);
    }

    @Override
    public int encodedSize(PlaceHolder value) {
      // This must equal the byte count encode produces, since Wire uses it for length prefixes;
      // null fields add 0.
      return AtInfo.ADAPTER.encodedSizeWithTag(1, value.at_info)
              + UrlInfo.ADAPTER.encodedSizeWithTag(2, value.url_info)
              + ProtoAdapter.INT32.encodedSizeWithTag(3, value.offset)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlaceHolder value) throws IOException {
      // Fields go out in ascending tag order, with the preserved unknown bytes appended last.
      AtInfo.ADAPTER.encodeWithTag(writer, 1, value.at_info);
      UrlInfo.ADAPTER.encodeWithTag(writer, 2, value.url_info);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlaceHolder decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's bounds, and nextTag returns -1 once they
      // are reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.at_info(AtInfo.ADAPTER.decode(reader)); break;
          case 2: builder.url_info(UrlInfo.ADAPTER.decode(reader)); break;
          case 3: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognized tags are read and buffered by the reader so they can be attached to the
          // builder below.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Tags missing from the input keep the builder's defaults: offset 0, and null for both
      // nested messages.
      return builder.build();
    }

    @Override
    public PlaceHolder redact(PlaceHolder value) {
      // Redaction recurses into the present nested messages and drops unknown fields; offset is
      // copied through unchanged.
      Builder builder = value.newBuilder();
      if (builder.at_info != null) builder.at_info = AtInfo.ADAPTER.redact(builder.at_info);
      if (builder.url_info != null) builder.url_info = UrlInfo.ADAPTER.redact(builder.url_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields can be set directly or with the chained setters, and build() takes a snapshot of the
   * current values together with any added unknown fields.
   */
  public static final class Builder extends Message.Builder<PlaceHolder, Builder> {
    public AtInfo at_info;

    public UrlInfo url_info;

    public Integer offset;

    public Builder() {
      offset = DEFAULT_OFFSET;
    }

    public Builder at_info(AtInfo at_info) {
      this.at_info = at_info;
      return this;
    }

    public Builder url_info(UrlInfo url_info) {
      this.url_info = url_info;
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    @Override
    public PlaceHolder build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields, such as those
      // collected during decode.
      return new PlaceHolder(at_info, url_info, offset, super.buildUnknownFields());
    }
  }

  /**
   * Immutable nested message holding three string fields under tags 1 to 3, following the same
   * builder and adapter pattern as the outer type.
   */
  public static final class AtInfo extends AndroidMessage<AtInfo, AtInfo.Builder> {

    public static final ProtoAdapter<AtInfo> ADAPTER = new ProtoAdapter_AtInfo();

    public static final Parcelable.Creator<AtInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults seed the Builder, so a decoded AtInfo missing a tag reports this value
     * instead of null.
     */
    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_GROUP_ID = "";

    public static final String DEFAULT_USER_NAME = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    public AtInfo(String user_id, String group_id, String user_name) {
      this(user_id, group_id, user_name, ByteString.EMPTY);
    }

    /**
     * Callers that pass null strings get fields that are omitted when encoding and skipped in
     * toString.
     */
    public AtInfo(String user_id, String group_id, String user_name, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.user_id = user_id;
      this.group_id = group_id;
      this.user_name = user_name;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.user_id = user_id;
      builder.group_id = group_id;
      builder.user_name = user_name;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof AtInfo)) return false;
      AtInfo o = (AtInfo) other;
      // Equality requires matching unknown bytes plus null-aware matches on all three strings,
      // with Internal.equals treating two nulls as equal.
      return unknownFields().equals(o.unknownFields())
              && Internal.equals(user_id, o.user_id)
              && Internal.equals(group_id, o.group_id)
              && Internal.equals(user_name, o.user_name);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // Same cached 37-multiplier chain as the outer type, taken over user_id, group_id and
        // user_name in that order.
        result = unknownFields().hashCode();
        result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
        result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
        result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (user_id != null) builder.append(", user_id=").append(user_id);
      if (group_id != null) builder.append(", group_id=").append(group_id);
      if (user_name != null) builder.append(", user_name=").append(user_name);
      // With only user_name "a" set, the output is "AtInfo{user_name=a}".
      return builder.replace(0, 2, "AtInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_AtInfo extends ProtoAdapter<AtInfo> {
      ProtoAdapter_AtInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, AtInfo.class);
      }

      @Override
      public int encodedSize(AtInfo value) {
        // A null string adds 0 bytes; a non-null string, even an empty one, is counted with its
        // tag and length.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
                + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_name)
                + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, AtInfo value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_name);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public AtInfo decode(ProtoReader reader) throws IOException {
        // Decoding starts from defaults, so tags that are absent leave the Builder's starting
        // values in place.
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
            default: reader.readUnknownField(tag); break;
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public AtInfo redact(AtInfo value) {
        // Only the unknown fields are cleared here; the three strings are copied through as they
        // are.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<AtInfo, Builder> {
      public String user_id;

      public String group_id;

      public String user_name;

      /**
       * All three strings start from their declared defaults, never null, unless a caller later
       * sets null.
       */
      public Builder() {
        user_id = DEFAULT_USER_ID;
        group_id = DEFAULT_GROUP_ID;
        user_name = DEFAULT_USER_NAME;
      }

      public Builder user_id(String user_id) {
        this.user_id = user_id;
        return this;
      }

      public Builder group_id(String group_id) {
        this.group_id = group_id;
        return this;
      }

      public Builder user_name(String user_name) {
        this.user_name = user_name;
        return this;
      }

      @Override
      public AtInfo build() {
        return new AtInfo(user_id, group_id, user_name, super.buildUnknownFields());
      }
    }
  }

  /**
   * Immutable nested message with a single string field, url, under tag 1.
   */
  public static final class UrlInfo extends AndroidMessage<UrlInfo, UrlInfo.Builder> {

    public static final ProtoAdapter<UrlInfo> ADAPTER = new ProtoAdapter_UrlInfo();

    public static final Parcelable.Creator<UrlInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * A decoded UrlInfo with no tag 1 carries this default url instead of null.
     */
    public static final String DEFAULT_URL = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    public UrlInfo(String url) {
      this(url, ByteString.EMPTY);
    }

    public UrlInfo(String url, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.url = url;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.url = url;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof UrlInfo)) return false;
      UrlInfo o = (UrlInfo) other;
      // Two UrlInfo values are equal only when their urls match under null-aware comparison and
      // their unknown bytes match.
      return unknownFields().equals(o.unknownFields())
              && Internal.equals(url, o.url);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // The cached hash is the unknown-field hash times 37 plus the url hash, or plus 0 for a
        // null url.
        result = unknownFields().hashCode();
        result = result * 37 + (url != null ? url.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (url != null) builder.append(", url=").append(url);
      // A null url yields "UrlInfo{}", because the empty builder has nothing to replace.
      return builder.replace(0, 2, "UrlInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_UrlInfo extends ProtoAdapter<UrlInfo> {
      ProtoAdapter_UrlInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, UrlInfo.class);
      }

      @Override
      public int encodedSize(UrlInfo value) {
        // The size counts tag 1 only when url is non-null, plus the preserved unknown bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.url)
                + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, UrlInfo value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public UrlInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Any tag other than 1 goes to readUnknownField and is kept rather than dropped.
            case 1: builder.url(ProtoAdapter.STRING.decode(reader)); break;
            default: reader.readUnknownField(tag); break;
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public UrlInfo redact(UrlInfo value) {
        // Only unknown fields are removed; url is left unchanged in the redacted copy.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<UrlInfo, Builder> {
      public String url;

      public Builder() {
        // The url starts at DEFAULT_URL, so build() on a fresh Builder gives that default rather
        // than null.
        url = DEFAULT_URL;
      }

      public Builder url(String url) {
        this.url = url;
        return this;
      }

      @Override
      public UrlInfo build() {
        return new UrlInfo(url, super.buildUnknownFields());
      }
    }
  }
}
