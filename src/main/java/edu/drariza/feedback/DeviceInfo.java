/*
 * Holds an immutable set of seven device readings as a protobuf message, with five 64-bit integers
 * and two strings under tags 1 to 7, that can also travel as an Android Parcelable through the
 * Wire runtime. A Builder collects the values, starting from zero and empty-string defaults, and
 * build() passes them with any retained unknown bytes to the full constructor. The nested adapter
 * encodes the fields in tag order and then the raw unknown bytes. It decodes by filling a fresh
 * Builder tag by tag, so tags this class does not know survive a round trip. equals, hashCode and
 * toString all work over the same seven fields, and equals and hashCode also cover the unknown
 * bytes.
 */
package edu.drariza.feedback;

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

public final class DeviceInfo extends AndroidMessage<DeviceInfo, DeviceInfo.Builder> {
  /**
   * ADAPTER must stay above CREATOR because static initializers run in textual order, and CREATOR
   * is built from ADAPTER; swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<DeviceInfo> ADAPTER = new ProtoAdapter_DeviceInfo();

  public static final Parcelable.Creator<DeviceInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the public constructors store
   * whatever they receive, including null.
   */
  public static final Long DEFAULT_SYSTEM_TOTAL_MEMORY = 0L;

  public static final Long DEFAULT_APP_USED_MEMORY = 0L;

  public static final Long DEFAULT_DISK_TOTAL_SIZE = 0L;

  public static final Long DEFAULT_USED_DISK_SIZE = 0L;

  public static final Long DEFAULT_CPU_INFO = 0L;

  public static final String DEFAULT_KERNEL_INFO = "";

  public static final String DEFAULT_CPU_TYPE = "";

  /**
   * Each tag number here must match the tag used in encode, encodedSize and the decode switch, or
   * values would land in the wrong field on the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long system_total_memory;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long app_used_memory;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long disk_total_size;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long used_disk_size;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cpu_info;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kernel_info;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cpu_type;

  public DeviceInfo(Long system_total_memory, Long app_used_memory, Long disk_total_size,
      Long used_disk_size, Long cpu_info, String kernel_info, String cpu_type) {
    // Used when there are no retained unknown bytes; ByteString.EMPTY stands in for them.
    this(system_total_memory, app_used_memory, disk_total_size, used_disk_size, cpu_info, kernel_info, cpu_type, ByteString.EMPTY);
  }

  public DeviceInfo(Long system_total_memory, Long app_used_memory, Long disk_total_size,
      Long used_disk_size, Long cpu_info, String kernel_info, String cpu_type, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes, and unknownFields() returns them
    // later for equality, hashing, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    this.system_total_memory = system_total_memory;
    this.app_used_memory = app_used_memory;
    this.disk_total_size = disk_total_size;
    this.used_disk_size = used_disk_size;
    this.cpu_info = cpu_info;
    this.kernel_info = kernel_info;
    this.cpu_type = cpu_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so calling build() on the untouched builder yields
    // a message equal to this one.
    Builder builder = new Builder();
    builder.system_total_memory = system_total_memory;
    builder.app_used_memory = app_used_memory;
    builder.disk_total_size = disk_total_size;
    builder.used_disk_size = used_disk_size;
    builder.cpu_info = cpu_info;
    builder.kernel_info = kernel_info;
    builder.cpu_type = cpu_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeviceInfo)) return false;
    DeviceInfo o = (DeviceInfo) other;
    // Unknown bytes take part in equality, so two messages with identical fields but different
    // retained unknown tags are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(system_total_memory, o.system_total_memory)
        && Internal.equals(app_used_memory, o.app_used_memory)
        && Internal.equals(disk_total_size, o.disk_total_size)
        && Internal.equals(used_disk_size, o.used_disk_size)
        && Internal.equals(cpu_info, o.cpu_info)
        && Internal.equals(kernel_info, o.kernel_info)
        && Internal.equals(cpu_type, o.cpu_type);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a true
    // hash of 0 is recomputed on each call. Each step multiplies by 37 and adds the next field's
    // hash, with null counting as 0; for example, a running result of 2 followed by
    // system_total_memory of 5L gives 2*37+5 = 79.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (system_total_memory != null ? system_total_memory.hashCode() : 0);
      result = result * 37 + (app_used_memory != null ? app_used_memory.hashCode() : 0);
      result = result * 37 + (disk_total_size != null ? disk_total_size.hashCode() : 0);
      result = result * 37 + (used_disk_size != null ? used_disk_size.hashCode() : 0);
      result = result * 37 + (cpu_info != null ? cpu_info.hashCode() : 0);
      result = result * 37 + (kernel_info != null ? kernel_info.hashCode() : 0);
      result = result * 37 + (cpu_type != null ? cpu_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (system_total_memory != null) builder.append(", system_total_memory=").append(system_total_memory);
    if (app_used_memory != null) builder.append(", app_used_memory=").append(app_used_memory);
    if (disk_total_size != null) builder.append(", disk_total_size=").append(disk_total_size);
    if (used_disk_size != null) builder.append(", used_disk_size=").append(used_disk_size);
    if (cpu_info != null) builder.append(", cpu_info=").append(cpu_info);
    if (kernel_info != null) builder.append(", kernel_info=").append(kernel_info);
    if (cpu_type != null) builder.append(", cpu_type=").append(cpu_type);
    // Every present field is written with a leading comma and space, so the first two characters
    // are replaced by the prefix; cpu_info=4 alone turns ", cpu_info=4" into
    // DeviceInfo{cpu_info=4}. With all fields null the buffer is empty, and replace then just
    // inserts the prefix, giving DeviceInfo{}.
    return builder.replace(0, 2, "DeviceInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_DeviceInfo extends ProtoAdapter<DeviceInfo> {
    public ProtoAdapter_DeviceInfo() {
      // LENGTH_DELIMITED means that when this message is nested in another, it is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, DeviceInfo.class);
    }

    @Override
    public int encodedSize(DeviceInfo value) {
      // The size must agree with what encode writes, field by field and including the unknown
      // bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.system_total_memory)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.app_used_memory)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.disk_total_size)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.used_disk_size)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.cpu_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.kernel_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.cpu_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeviceInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.system_total_memory);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.app_used_memory);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.disk_total_size);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.used_disk_size);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.cpu_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.kernel_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.cpu_type);
      // Unknown bytes go after the known tags, so re-encoding a decoded message keeps fields this
      // class does not recognise.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeviceInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this read to one nesting level and must be passed back to
      // endMessageAndGetUnknownFields to close it.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites the
      // earlier value in the builder, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.system_total_memory(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.app_used_memory(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.disk_total_size(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.used_disk_size(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.cpu_info(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.kernel_info(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.cpu_type(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped field is kept by the reader and returned with the unknown bytes
            // collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DeviceInfo redact(DeviceInfo value) {
      // Redaction only drops the unknown bytes; all seven known fields pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The builder is mutable, and its fields are public, so they can be set directly or through the
   * chaining setters.
   */
  public static final class Builder extends Message.Builder<DeviceInfo, Builder> {
    public Long system_total_memory;

    public Long app_used_memory;

    public Long disk_total_size;

    public Long used_disk_size;

    public Long cpu_info;

    public String kernel_info;

    public String cpu_type;

    /**
     * Because of these defaults, a decoded message holds zero or an empty string rather than null
     * for any tag missing from the input.
     */
    public Builder() {
      system_total_memory = DEFAULT_SYSTEM_TOTAL_MEMORY;
      app_used_memory = DEFAULT_APP_USED_MEMORY;
      disk_total_size = DEFAULT_DISK_TOTAL_SIZE;
      used_disk_size = DEFAULT_USED_DISK_SIZE;
      cpu_info = DEFAULT_CPU_INFO;
      kernel_info = DEFAULT_KERNEL_INFO;
      cpu_type = DEFAULT_CPU_TYPE;
    }

    public Builder system_total_memory(Long system_total_memory) {
      this.system_total_memory = system_total_memory;
      return this;
    }

    public Builder app_used_memory(Long app_used_memory) {
      this.app_used_memory = app_used_memory;
      return this;
    }

    public Builder disk_total_size(Long disk_total_size) {
      this.disk_total_size = disk_total_size;
      return this;
    }

    public Builder used_disk_size(Long used_disk_size) {
      this.used_disk_size = used_disk_size;
      return this;
    }

    public Builder cpu_info(Long cpu_info) {
      this.cpu_info = cpu_info;
      return this;
    }

    public Builder kernel_info(String kernel_info) {
      this.kernel_info = kernel_info;
      return this;
    }

    public Builder cpu_type(String cpu_type) {
      this.cpu_type = cpu_type;
      return this;
    }

    @Override
    public DeviceInfo build() {
      // buildUnknownFields supplies the bytes gathered by addUnknownFields, which decode and
      // newBuilder use to carry unknown tags into the new message.
      return new DeviceInfo(system_total_memory, app_used_memory, disk_total_size, used_disk_size, cpu_info, kernel_info, cpu_type, super.buildUnknownFields());
    }
  }
}
