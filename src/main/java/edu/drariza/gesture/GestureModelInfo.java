/*
 * Holds an immutable protobuf message with two string fields, model_id and url, and converts it to
 * and from bytes and Android parcels through ADAPTER. Builder starts both strings at their
 * DEFAULT_ values, so a decoded message that is missing a tag holds those values rather than null.
 * Unknown tags are kept through decode, newBuilder and encode, and they count in equals and
 * hashCode.
 */
package edu.drariza.gesture;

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

/**
 * gesture model info, including model id and model url
 */
public final class GestureModelInfo extends AndroidMessage<GestureModelInfo, GestureModelInfo.Builder> {
  /**
   * Placed before CREATOR because static fields initialize in order and newCreator reads this
   * value.
   */
  public static final ProtoAdapter<GestureModelInfo> ADAPTER = new ProtoAdapter_GestureModelInfo();

  public static final Parcelable.Creator<GestureModelInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MODEL_ID = "";

  public static final String DEFAULT_URL = "";

  /**
   * Tags 1 and 2 are each field's wire identity; renumbering them makes earlier bytes decode into
   * the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public GestureModelInfo(String model_id, String url) {
    this(model_id, url, ByteString.EMPTY);
  }

  /**
   * Decoding reaches this form through Builder.build, so the unknown bytes read from the wire end
   * up stored on the message.
   */
  public GestureModelInfo(String model_id, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.model_id = model_id;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.model_id = model_id;
    builder.url = url;
    // Copying the unknown bytes lets a model entry be changed and encoded again with any extra
    // tags still present.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureModelInfo)) return false;
    GestureModelInfo o = (GestureModelInfo) other;
    // Unknown bytes take part in equality, so otherwise identical messages that differ only there
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(model_id, o.model_id)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    // Zero means the cached hash is not yet computed; a true zero hash is just recomputed on each
    // call, which is correct because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (model_id != null ? model_id.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (model_id != null) builder.append(", model_id=").append(model_id);
    if (url != null) builder.append(", url=").append(url);
    // Removes the leading comma of the first present field, e.g. only model_id m1 gives
    // GestureModelInfo{model_id=m1}; when both are null the empty buffer yields
    // GestureModelInfo{}.
    return builder.replace(0, 2, "GestureModelInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureModelInfo extends ProtoAdapter<GestureModelInfo> {
    public ProtoAdapter_GestureModelInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureModelInfo.class);
    }

    @Override
    public int encodedSize(GestureModelInfo value) {
      // Must list the same tags as encode, because a writer nesting this message uses the total
      // for its length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.model_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureModelInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.model_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
      // Unknown bytes follow the two known tags, written as decode buffered them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureModelInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at this message's end; if a tag appears twice, the later value replaces
      // the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.model_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are skipped and buffered by the reader, then returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureModelInfo redact(GestureModelInfo value) {
      // Neither field is marked as redacted, so the result keeps model_id and url and drops only
      // the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureModelInfo, Builder> {
    public String model_id;

    public String url;

    /**
     * Starting from the defaults means build() on a fresh Builder never yields a null model_id or
     * url unless a setter passes one in.
     */
    public Builder() {
      model_id = DEFAULT_MODEL_ID;
      url = DEFAULT_URL;
    }

    public Builder model_id(String model_id) {
      this.model_id = model_id;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public GestureModelInfo build() {
      // The unknown bytes collected by newBuilder or decode are attached here to the new message.
      return new GestureModelInfo(model_id, url, super.buildUnknownFields());
    }
  }
}
