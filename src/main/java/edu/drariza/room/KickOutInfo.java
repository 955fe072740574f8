/*
 * Carries the details of a user being kicked out as an immutable protobuf message: a user id, a
 * device id and a tips text. ProtoAdapter_KickOutInfo decodes bytes into a Builder one tag at a
 * time and encodes the fields in tag order 1 to 3, followed by any unknown bytes. Values rebuilt
 * through the Builder default missing strings to "". The adapter also serves as the Parcelable
 * creator.
 */
package edu.drariza.room;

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

public final class KickOutInfo extends AndroidMessage<KickOutInfo, KickOutInfo.Builder> {
  /**
   * Declared before CREATOR, which reads this adapter during static initialization.
   */
  public static final ProtoAdapter<KickOutInfo> ADAPTER = new ProtoAdapter_KickOutInfo();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<KickOutInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_TIPS = "";

  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  /**
   * Tags 1 to 3 fix each field's position on the wire and must not be renumbered.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  /**
   * Starts with no unknown fields; use the five-argument form to keep bytes from an earlier
   * decode.
   */
  public KickOutInfo(String user_id, String device_id, String tips) {
    this(user_id, device_id, tips, ByteString.EMPTY);
  }

  public KickOutInfo(String user_id, String device_id, String tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.device_id = device_id;
    this.tips = tips;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KickOutInfo)) return false;
    KickOutInfo o = (KickOutInfo) other;
    // Raw unknown bytes are compared as well as the three strings.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(tips, o.tips);
  }

  @Override
  public int hashCode() {
    // Result is cached after the first call; a computed value of 0 is not distinguishable from
    // "not yet computed" and is recomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.device_id = device_id;
    builder.tips = tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (tips != null) builder.append(", tips=").append(tips);
    // For user_id "u" and tips "t", the builder holds ", user_id=u, tips=t" and the first two
    // characters become "KickOutInfo{", giving "KickOutInfo{user_id=u, tips=t}".
    return builder.replace(0, 2, "KickOutInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_KickOutInfo extends ProtoAdapter<KickOutInfo> {
    public ProtoAdapter_KickOutInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, KickOutInfo.class);
    }

    @Override
    public int encodedSize(KickOutInfo value) {
      // Must add up exactly what encode writes, including the unknown bytes, because
      // length-delimited framing uses this size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KickOutInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KickOutInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Pairs with endMessageAndGetUnknownFields below, which needs this token to close the
      // message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Fields this class does not know are read past rather than failing, and are kept for
            // re-encoding.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public KickOutInfo redact(KickOutInfo value) {
      // Redaction removes only the unknown bytes; user_id, device_id and tips come through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<KickOutInfo, Builder> {
    public String user_id;

    public String device_id;

    public String tips;

    /**
     * Empty-string defaults mean any tag missing from decoded bytes yields "" rather than null.
     */
    public Builder() {
      user_id = "";
      device_id = "";
      tips = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    @Override
    public KickOutInfo build() {
      // Appends whatever unknown fields were added, so a round trip through newBuilder keeps them.
      return new KickOutInfo(user_id, device_id, tips, super.buildUnknownFields());
    }
  }
}
