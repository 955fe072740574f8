/*
 * Carries a single boolean switch (tag 1) as an immutable protobuf message that keeps unrecognised
 * fields. The nested adapter decodes tag 1 into a Builder, and build() creates the message. Encode
 * writes the flag and then replays the kept unknown bytes, and the Parcelable CREATOR uses that
 * same adapter.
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

/**
 * 灰度模块
 */
public final class ModuleGray extends AndroidMessage<ModuleGray, ModuleGray.Builder> {
  public static final ProtoAdapter<ModuleGray> ADAPTER = new ProtoAdapter_ModuleGray();

  public static final Parcelable.Creator<ModuleGray> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_SWITCH_ = false;

  /**
   * The trailing underscore is needed because switch is a Java keyword; toString still prints the
   * field as "switch".
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean switch_;

  public ModuleGray(Boolean switch_) {
    this(switch_, ByteString.EMPTY);
  }

  /**
   * No defaulting happens here: null stays null and is left out of encoding, whereas the Builder
   * starts at false.
   */
  public ModuleGray(Boolean switch_, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.switch_ = switch_;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.switch_ = switch_;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ModuleGray)) return false;
    ModuleGray o = (ModuleGray) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(switch_, o.switch_);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Boolean hashes are fixed (1231 for true, 1237 for false), so the cached result depends
      // only on the flag and the unknown bytes.
      result = result * 37 + (switch_ != null ? switch_.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (switch_ != null) builder.append(", switch=").append(switch_);
    // A null flag is skipped, giving "ModuleGray{}"; true gives ", switch=true", which becomes
    // "ModuleGray{switch=true}" once the separator is replaced.
    return builder.replace(0, 2, "ModuleGray{").append('}').toString();
  }

  private static final class ProtoAdapter_ModuleGray extends ProtoAdapter<ModuleGray> {
    public ProtoAdapter_ModuleGray() {
      super(FieldEncoding.LENGTH_DELIMITED, ModuleGray.class);
    }

    @Override
    public int encodedSize(ModuleGray value) {
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.switch_)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ModuleGray value) throws IOException {
      // A null flag writes nothing; false and true are each written as a tag-1 varint.
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.switch_);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ModuleGray decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value read wins.
          case 1: builder.switch_(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ModuleGray redact(ModuleGray value) {
      Builder builder = value.newBuilder();
      // The flag is not redacted; only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ModuleGray, Builder> {
    public Boolean switch_;

    public Builder() {
      // An absent tag 1 therefore decodes to false, not null.
      switch_ = false;
    }

    public Builder switch_(Boolean switch_) {
      this.switch_ = switch_;
      return this;
    }

    @Override
    public ModuleGray build() {
      return new ModuleGray(switch_, super.buildUnknownFields());
    }
  }
}
