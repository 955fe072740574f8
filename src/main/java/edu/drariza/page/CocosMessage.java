/*
 * Wire protobuf message that pairs an opaque byte payload with a string naming the operation type.
 * Instances are built through the nested Builder or the constructors. The adapter encodes the
 * payload under tag 1, the type under tag 2, then any unknown bytes. Decoding fills a Builder, so
 * a missing field becomes ByteString.EMPTY or "" rather than null. CREATOR lets the message cross
 * an Android Parcel using the same adapter.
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

public final class CocosMessage extends AndroidMessage<CocosMessage, CocosMessage.Builder> {
  /**
   * Declared before CREATOR because newCreator reads it during static initialisation.
   */
  public static final ProtoAdapter<CocosMessage> ADAPTER = new ProtoAdapter_CocosMessage();

  public static final Parcelable.Creator<CocosMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the Builder's starting values, so decoded messages lacking a field get these
   * values instead of null.
   */
  public static final ByteString DEFAULT_MSG = ByteString.EMPTY;

  public static final String DEFAULT_OPERATE_TYPE = "";

  /**
   * Kept as raw bytes; nothing here parses the payload, so its meaning depends on the code that
   * reads operate_type.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString msg;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operate_type;

  public CocosMessage(ByteString msg, String operate_type) {
    this(msg, operate_type, ByteString.EMPTY);
  }

  public CocosMessage(ByteString msg, String operate_type, ByteString unknownFields) {
    // Either field may be null when constructed directly. Null fields are skipped by encoding and
    // compared null-safely by equals.
    super(ADAPTER, unknownFields);
    this.msg = msg;
    this.operate_type = operate_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg = msg;
    builder.operate_type = operate_type;
    // Keeps unread bytes so a modified copy still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosMessage)) return false;
    CocosMessage o = (CocosMessage) other;
    // Unknown bytes count toward equality alongside both fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg, o.msg)
        && Internal.equals(operate_type, o.operate_type);
  }

  @Override
  public int hashCode() {
    // A value of 0 means not cached yet. Fields are final, so a computed hash never changes.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (operate_type != null ? operate_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg != null) builder.append(", msg=").append(msg);
    if (operate_type != null) builder.append(", operate_type=").append(operate_type);
    // Swaps the leading ", " for the class prefix. With neither field set, the result is
    // "CocosMessage{}".
    return builder.replace(0, 2, "CocosMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_CocosMessage extends ProtoAdapter<CocosMessage> {
    public ProtoAdapter_CocosMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, CocosMessage.class);
    }

    @Override
    public int encodedSize(CocosMessage value) {
      // Must mirror encode exactly, since length prefixes are computed from this value.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.msg)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operate_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosMessage value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.msg);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operate_type);
      // Unknown bytes already contain their tags, so they are appended unchanged after the known
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the later value replaces the earlier one.
          case 1: builder.msg(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.operate_type(ProtoAdapter.STRING.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosMessage redact(CocosMessage value) {
      // No field is redacted; only the unknown bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CocosMessage, Builder> {
    public ByteString msg;

    public String operate_type;

    public Builder() {
      // Non-null defaults, so a message built without calling either setter encodes its empty
      // values rather than skipping null fields.
      msg = ByteString.EMPTY;
      operate_type = "";
    }

    public Builder msg(ByteString msg) {
      this.msg = msg;
      return this;
    }

    public Builder operate_type(String operate_type) {
      this.operate_type = operate_type;
      return this;
    }

    @Override
    public CocosMessage build() {
      return new CocosMessage(msg, operate_type, super.buildUnknownFields());
    }
  }
}
