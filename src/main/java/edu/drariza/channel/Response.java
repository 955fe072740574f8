/*
 * Holds one poll answer as an immutable protobuf message. It has a repeated list of the nested
 * Message type, each pairing a method string with raw payload bytes, plus cursor, interval, time
 * and internal_ext scalars. Response's adapter decodes each tag 1 entry through Message.ADAPTER
 * and appends it, so the list keeps input order, while a repeated scalar tag keeps its last value.
 * Both types keep unrecognised tags as unknown bytes, re-emit them after the known fields and
 * include them in equality. Redaction drops those bytes at both levels.
 */
package edu.drariza.channel;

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

/**
 * One answer of a poll channel: the messages (each a ChannelMessage encoded as its method says),
 * the cursor and internal_ext to send with the next poll, the wait before it (ms) and the
 * server's time (ms).
 */
public final class Response extends AndroidMessage<Response, Response.Builder> {
  public static final ProtoAdapter<Response> ADAPTER = new ProtoAdapter_Response();

  public static final Parcelable.Creator<Response> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CURSOR = "";

  public static final Long DEFAULT_FETCH_INTERVAL = 0L;

  public static final Long DEFAULT_NOW = 0L;

  public static final String DEFAULT_INTERNAL_EXT = "";

  /**
   * Message here means the nested class below. Inside this file it hides the library's own Message
   * type.
   */
  @WireField(tag = 1, adapter = "edu.drariza.channel.Response$Message#ADAPTER", label = WireField.Label.REPEATED)
  public final List<Message> messages;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String cursor;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
  public final Long fetch_interval;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
  public final Long now;

  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String internal_ext;

  public Response(List<Message> messages, String cursor, Long fetch_interval, Long now, String internal_ext) {
    this(messages, cursor, fetch_interval, now, internal_ext, ByteString.EMPTY);
  }

  public Response(List<Message> messages, String cursor, Long fetch_interval, Long now, String internal_ext,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The stored list is an immutable copy, so changing a Builder's list after build leaves this
    // Response unchanged.
    this.messages = Internal.immutableCopyOf("messages", messages);
    this.cursor = cursor;
    this.fetch_interval = fetch_interval;
    this.now = now;
    this.internal_ext = internal_ext;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The Builder gets its own mutable copy, so adding to builder.messages does not reach this
    // Response.
    builder.messages = Internal.copyOf(messages);
    builder.cursor = cursor;
    builder.fetch_interval = fetch_interval;
    builder.now = now;
    builder.internal_ext = internal_ext;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Response)) return false;
    Response o = (Response) other;
    // The messages are compared in order, so the same messages in a different order make two
    // responses unequal.
    return unknownFields().equals(o.unknownFields())
        && messages.equals(o.messages)
        && Internal.equals(cursor, o.cursor)
        && Internal.equals(fetch_interval, o.fetch_interval)
        && Internal.equals(now, o.now)
        && Internal.equals(internal_ext, o.internal_ext);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The list's hash depends on element order, which matches equals.
      result = result * 37 + messages.hashCode();
      result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
      result = result * 37 + (fetch_interval != null ? fetch_interval.hashCode() : 0);
      result = result * 37 + (now != null ? now.hashCode() : 0);
      result = result * 37 + (internal_ext != null ? internal_ext.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!messages.isEmpty()) builder.append(", messages=").append(messages);
    // Strings pass through Internal.sanitize before they are appended, while numbers go in as they
    // are. An empty cursor of "" is still printed as "cursor=", since only null is skipped. An
    // empty messages list is left out.
    if (cursor != null) builder.append(", cursor=").append(Internal.sanitize(cursor));
    if (fetch_interval != null) builder.append(", fetch_interval=").append(fetch_interval);
    if (now != null) builder.append(", now=").append(now);
    if (internal_ext != null) builder.append(", internal_ext=").append(Internal.sanitize(internal_ext));
    return builder.replace(0, 2, "Response{").append('}').toString();
  }

  private static final class ProtoAdapter_Response extends ProtoAdapter<Response> {
    ProtoAdapter_Response() {
      super(FieldEncoding.LENGTH_DELIMITED, Response.class);
    }

    @Override
    public int encodedSize(Response value) {
      // Each entry costs a key, a length prefix and its own size. An entry with method "json" and
      // a 3-byte payload is 6 + 5 = 11 bytes, which becomes 13 inside the Response.
      return Message.ADAPTER.asRepeated().encodedSizeWithTag(1, value.messages)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.cursor)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.fetch_interval)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.now)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.internal_ext)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Response value) throws IOException {
      // Entries are written in list order, each under tag 1, and decode rebuilds the list in that
      // order.
      Message.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.messages);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cursor);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.fetch_interval);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.now);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.internal_ext);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Response decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 adds one decoded Message to the Builder's list. There is no deduplication,
          // so identical entries are all kept.
          case 1: builder.messages.add(Message.ADAPTER.decode(reader)); break;
          case 2: builder.cursor(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.fetch_interval(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.now(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.internal_ext(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped field is recorded by the reader and returned with the other unknown
            // bytes after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Response redact(Response value) {
      Builder builder = value.newBuilder();
      // Each entry is replaced by its redacted form, which only strips that entry's unknown bytes.
      // Cursor, fetch_interval, now and internal_ext are kept.
      Internal.redactElements(builder.messages, Message.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The library type is written out in full because the nested Message hides its short name here.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<Response, Builder> {
    public List<Message> messages;

    public String cursor;

    public Long fetch_interval;

    public Long now;

    public String internal_ext;

    /**
     * Because of these defaults, absent tags decode to an empty list, "" or 0 rather than null.
     * The fresh list is also what decode appends to.
     */
    public Builder() {
      messages = Internal.newMutableList();
      cursor = DEFAULT_CURSOR;
      fetch_interval = DEFAULT_FETCH_INTERVAL;
      now = DEFAULT_NOW;
      internal_ext = DEFAULT_INTERNAL_EXT;
    }

    public Builder messages(List<Message> messages) {
      // A list with a null element is rejected. An accepted list is stored as given, so changes
      // the caller makes before build still show up.
      Internal.checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    public Builder cursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    public Builder fetch_interval(Long fetch_interval) {
      this.fetch_interval = fetch_interval;
      return this;
    }

    public Builder now(Long now) {
      this.now = now;
      return this;
    }

    public Builder internal_ext(String internal_ext) {
      this.internal_ext = internal_ext;
      return this;
    }

    @Override
    public Response build() {
      return new Response(messages, cursor, fetch_interval, now, internal_ext, super.buildUnknownFields());
    }
  }

  /** One message of a poll: its encoding method ("proto" or "json") and its bytes. */
  public static final class Message extends AndroidMessage<Message, Message.Builder> {
    public static final ProtoAdapter<Message> ADAPTER = new ProtoAdapter_Message();

    public static final Parcelable.Creator<Message> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * With these defaults, an entry without tag 1 or tag 2 decodes to an empty method and zero
     * payload bytes.
     */
    public static final String DEFAULT_METHOD = "";

    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String method;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString payload;

    public Message(String method, ByteString payload) {
      this(method, payload, ByteString.EMPTY);
    }

    public Message(String method, ByteString payload, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.method = method;
      this.payload = payload;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.method = method;
      builder.payload = payload;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Message)) return false;
      Message o = (Message) other;
      // Payloads are compared as bytes, so equal content makes two entries equal even if they are
      // different ByteString objects.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(method, o.method)
          && Internal.equals(payload, o.payload);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (method != null ? method.hashCode() : 0);
        result = result * 37 + (payload != null ? payload.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Only the method is sanitized. The payload is appended through ByteString's own toString.
      if (method != null) builder.append(", method=").append(Internal.sanitize(method));
      if (payload != null) builder.append(", payload=").append(payload);
      return builder.replace(0, 2, "Message{").append('}').toString();
    }

    private static final class ProtoAdapter_Message extends ProtoAdapter<Message> {
      ProtoAdapter_Message() {
        super(FieldEncoding.LENGTH_DELIMITED, Message.class);
      }

      @Override
      public int encodedSize(Message value) {
        // An empty payload still costs 2 bytes, 1 key byte and a length of 0, unless payload is
        // null.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.method)
            + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.payload)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Message value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.method);
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.payload);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Message decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.method(ProtoAdapter.STRING.decode(reader)); break;
            // A second tag 2 replaces the first payload rather than joining it to it.
            case 2: builder.payload(ProtoAdapter.BYTES.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Message redact(Message value) {
        // Method and payload are kept unchanged. Only the unknown bytes are removed.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * The full name is needed because inside this class Message refers to this nested type.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Message, Builder> {
      public String method;

      public ByteString payload;

      public Builder() {
        method = DEFAULT_METHOD;
        payload = DEFAULT_PAYLOAD;
      }

      public Builder method(String method) {
        this.method = method;
        return this;
      }

      public Builder payload(ByteString payload) {
        this.payload = payload;
        return this;
      }

      @Override
      public Message build() {
        return new Message(method, payload, super.buildUnknownFields());
      }
    }
  }
}
