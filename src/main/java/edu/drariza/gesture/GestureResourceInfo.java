/*
 * Represents an immutable protobuf message that holds a configuration version number and an
 * ordered list of gesture model entries, and it can also be passed through Android parcels. Values
 * are collected in the mutable Builder, and build() hands them to the constructor, which freezes
 * the list. ADAPTER writes tag 1, then each tag-2 element, then any unknown bytes. Decoding fills
 * a fresh Builder tag by tag and keeps unrecognised tags, so a decode followed by an encode
 * carries them through unchanged.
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
import java.util.List;

import okio.ByteString;

public final class GestureResourceInfo extends AndroidMessage<GestureResourceInfo, GestureResourceInfo.Builder> {
  /**
   * CREATOR and every constructor use this one codec. It must be declared above CREATOR because
   * static fields initialise in textual order, so newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<GestureResourceInfo> ADAPTER = new ProtoAdapter_GestureResourceInfo();

  public static final Parcelable.Creator<GestureResourceInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the Builder's start value, so a decoded message with no tag 1 reports 0. The public
   * constructors store version as given, and they may leave it null.
   */
  public static final Integer DEFAULT_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.gesture.GestureModelInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GestureModelInfo> model_list;

  public GestureResourceInfo(Integer version, List<GestureModelInfo> model_list) {
    this(version, model_list, ByteString.EMPTY);
  }

  public GestureResourceInfo(Integer version, List<GestureModelInfo> model_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    // The message keeps its own immutable copy, so later edits to the passed list, including a
    // Builder's list, never reach it.
    this.model_list = Internal.immutableCopyOf("model_list", model_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    // The builder gets a separate mutable copy, so adding to builder.model_list leaves this
    // message untouched.
    builder.model_list = Internal.copyOf(model_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureResourceInfo)) return false;
    GestureResourceInfo o = (GestureResourceInfo) other;
    // Unknown fields take part in equality, so two messages with the same version and models
    // differ if only one kept unrecognised tags from decoding.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && model_list.equals(o.model_list);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache in which 0 means "not computed yet". A hash that truly sums
    // to 0 is recomputed on every call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + fieldHash. For example, a running value of 5 with
      // version 3 gives 5 * 37 + 3 = 188.
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + model_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (!model_list.isEmpty()) builder.append(", model_list=").append(model_list);
    // Every field appends with a leading ", ", and replace turns those first two characters into
    // the class name and brace. For example, ", version=3" becomes GestureResourceInfo{version=3}.
    // With nothing appended, the empty builder yields GestureResourceInfo{}.
    return builder.replace(0, 2, "GestureResourceInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureResourceInfo extends ProtoAdapter<GestureResourceInfo> {
    public ProtoAdapter_GestureResourceInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureResourceInfo.class);
    }

    @Override
    public int encodedSize(GestureResourceInfo value) {
      // This must count exactly the bytes that encode writes, in the same three parts, because
      // nested and parcelled messages rely on this length.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + GestureModelInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.model_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureResourceInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      GestureModelInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.model_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureResourceInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-2 occurrence decodes one model and appends it to the builder's default list,
          // so wire order is kept.
          case 2: builder.model_list.add(GestureModelInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This runs only after the loop and uses the token from beginMessage, so it collects the
      // unknown fields skipped above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureResourceInfo redact(GestureResourceInfo value) {
      Builder builder = value.newBuilder();
      // Each nested model is redacted by its own adapter, and unknown fields are dropped. The
      // version passes through unchanged.
      Internal.redactElements(builder.model_list, GestureModelInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureResourceInfo, Builder> {
    public Integer version;

    public List<GestureModelInfo> model_list;

    public Builder() {
      version = DEFAULT_VERSION;
      model_list = Internal.newMutableList();
    }

    /**
     *  配置版本号
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     *  手势模型信息列表
     */
    public Builder model_list(List<GestureModelInfo> model_list) {
      // The setter rejects null elements and then keeps the caller's list itself. Changes made to
      // that list before build() therefore still end up in the message.
      Internal.checkElementsNotNull(model_list);
      this.model_list = model_list;
      return this;
    }

    @Override
    public GestureResourceInfo build() {
      return new GestureResourceInfo(version, model_list, super.buildUnknownFields());
    }
  }
}
