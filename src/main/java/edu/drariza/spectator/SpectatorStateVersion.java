/*
 * Wraps a single optional int64, version, as an immutable Wire protobuf message under tag 1, and
 * keeps any other tags as unknown bytes. Builder starts version at 0, the nested adapter encodes
 * and decodes it, and CREATOR sends the same bytes through a Parcel.
 */
package edu.drariza.spectator;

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

public final class SpectatorStateVersion extends AndroidMessage<SpectatorStateVersion, SpectatorStateVersion.Builder> {
  public static final Long DEFAULT_VERSION = 0L;

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SpectatorStateVersion> ADAPTER = new ProtoAdapter_SpectatorStateVersion();

  public static final Parcelable.Creator<SpectatorStateVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 1
  )
  public final Long version;

  /**
   * Starts with no unknown bytes. A null version is kept as null here, unlike in the Builder,
   * which starts at 0.
   */
  public SpectatorStateVersion(Long version) {
    this(version, ByteString.EMPTY);
  }

  public SpectatorStateVersion(Long version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpectatorStateVersion)) return false;
    SpectatorStateVersion o = (SpectatorStateVersion) other;
    // Unknown bytes count toward equality, so two values with the same version can still differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet. Unknown bytes hashing to 0
    // with version 5 gives 0 * 37 + 5 = 5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    // Without a version the buffer is empty and the output is "SpectatorStateVersion{}".
    return builder.replace(0, 2, "SpectatorStateVersion{").append('}').toString();
  }

  private static final class ProtoAdapter_SpectatorStateVersion extends ProtoAdapter<SpectatorStateVersion> {
    public ProtoAdapter_SpectatorStateVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, SpectatorStateVersion.class);
    }

    @Override
    public int encodedSize(SpectatorStateVersion value) {
      // Must match encode(): a null version adds nothing, and the unknown bytes add their exact
      // length.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpectatorStateVersion value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpectatorStateVersion decode(ProtoReader reader) throws IOException {
      // The Builder default means a message without tag 1 decodes as version 0, not null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Tags other than 1 are set aside by the reader and come back through
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SpectatorStateVersion redact(SpectatorStateVersion value) {
      // Only the unknown bytes are removed, and version is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SpectatorStateVersion, Builder> {
    public Long version;

    public Builder() {
      version = DEFAULT_VERSION;
    }

    public Builder version(Long version) {
      this.version = version;
      return this;
    }

    @Override
    public SpectatorStateVersion build() {
      // Passes along unknown bytes added with addUnknownField or addUnknownFields, and does not
      // check version for null.
      return new SpectatorStateVersion(version, super.buildUnknownFields());
    }
  }
}
