/*
 * Immutable protobuf message holding one map, from string keys to AutoCloseTaskInfo entries, at
 * tag 1. Construction copies the map into an immutable one, and a Builder holds a mutable map for
 * edits. The nested ProtoAdapter encodes each map entry as its own tag-1 record plus any retained
 * unknown bytes, and decodes by merging those records into a fresh Builder before build().
 */
package edu.drariza.common;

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
import java.util.Map;

import okio.ByteString;

public final class AutoCloseFsmData extends AndroidMessage<AutoCloseFsmData, AutoCloseFsmData.Builder> {
  public static final ProtoAdapter<AutoCloseFsmData> ADAPTER = new ProtoAdapter_AutoCloseFsmData();

  private static final long serialVersionUID = 0L;

  /**
   * Parcel creator backed by ADAPTER, so Android parceling uses the same protobuf bytes.
   */
  public static final Parcelable.Creator<AutoCloseFsmData> CREATOR = newCreator(ADAPTER);

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.AutoCloseTaskInfo#ADAPTER"
  )
  public final Map<String, AutoCloseTaskInfo> auto_close_task_info;

  public AutoCloseFsmData(Map<String, AutoCloseTaskInfo> auto_close_task_info) {
    this(auto_close_task_info, ByteString.EMPTY);
  }

  public AutoCloseFsmData(Map<String, AutoCloseTaskInfo> auto_close_task_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an immutable copy, so edits to the caller's or builder's map after this point do not
    // change the message.
    this.auto_close_task_info = Internal.immutableCopyOf("auto_close_task_info", auto_close_task_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder be edited without touching this message.
    builder.auto_close_task_info = Internal.copyOf(this.auto_close_task_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AutoCloseFsmData)) return false;
    AutoCloseFsmData o = (AutoCloseFsmData) other;
    // Equal only when both the map and the retained unknown bytes match, so a message decoded with
    // extra fields differs from one built without them.
    return unknownFields().equals(o.unknownFields())
        && auto_close_task_info.equals(o.auto_close_task_info);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; zero marks it as not yet computed, so a real hash of
    // zero is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + auto_close_task_info.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map leaves the buffer empty and yields "AutoCloseFsmData{}"; otherwise the leading
    // ", " is swapped for the class name and brace.
    if (!auto_close_task_info.isEmpty()) builder.append(", auto_close_task_info=").append(auto_close_task_info);
    return builder.replace(0, 2, "AutoCloseFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AutoCloseFsmData, Builder> {
    public Map<String, AutoCloseTaskInfo> auto_close_task_info;

    public Builder() {
      // Starts with an empty mutable map so decode can merge entries straight into it.
      auto_close_task_info = Internal.newMutableMap();
    }

    public Builder auto_close_task_info(Map<String, AutoCloseTaskInfo> auto_close_task_info) {
      // Rejects null entries but stores the caller's map itself rather than a copy; build() makes
      // the copy.
      Internal.checkElementsNotNull(auto_close_task_info);
      this.auto_close_task_info = auto_close_task_info;
      return this;
    }

    @Override
    public AutoCloseFsmData build() {
      return new AutoCloseFsmData(auto_close_task_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AutoCloseFsmData extends ProtoAdapter<AutoCloseFsmData> {
    private final ProtoAdapter<Map<String, AutoCloseTaskInfo>> auto_close_task_info;

    public ProtoAdapter_AutoCloseFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, AutoCloseFsmData.class);
      // Built once per adapter instance and reused for size, encode and decode of the tag-1 map.
      this.auto_close_task_info = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, AutoCloseTaskInfo.ADAPTER);
    }

    @Override
    public int encodedSize(AutoCloseFsmData value) {
      // Size is the bytes of all tag-1 entry records plus the raw length of the unknown fields; an
      // empty map contributes nothing.
      return auto_close_task_info.encodedSizeWithTag(1, value.auto_close_task_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AutoCloseFsmData value) throws IOException {
      auto_close_task_info.encodeWithTag(writer, 1, value.auto_close_task_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AutoCloseFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record decodes to a single entry, which putAll merges in; a key seen twice
          // keeps its later value.
          case 1: builder.auto_close_task_info.putAll(auto_close_task_info.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags skipped in the loop are gathered here and attached to the builder, so
      // re-encoding keeps them.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AutoCloseFsmData redact(AutoCloseFsmData value) {
      Builder builder = value.newBuilder();
      // Redacts every AutoCloseTaskInfo value with its own adapter and drops unknown fields; the
      // keys are kept.
      Internal.redactElements(builder.auto_close_task_info, AutoCloseTaskInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
