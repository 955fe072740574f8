/*
 * Defines a response message with an ErrNo code, a tip string, and an optional nested
 * NpyFrontierUrls, which holds one URL string and a string-to-string map. Both types are
 * immutable, parcelable Wire messages that are edited through newBuilder() and build(). Each type
 * has a private adapter that writes fields in tag order and then appends the raw unknown fields.
 * Decoding the outer message hands tag 3 to the nested adapter, and redacting the outer message
 * redacts the nested one too. Tags the adapter does not recognize, and err_no numbers the ErrNo
 * enum does not know, are kept as unknown fields instead of being lost.
 */
package edu.drariza.courseware;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class GetNpyFrontierResponse extends AndroidMessage<GetNpyFrontierResponse, GetNpyFrontierResponse.Builder> {
  public static final ProtoAdapter<GetNpyFrontierResponse> ADAPTER = new ProtoAdapter_GetNpyFrontierResponse();

  public static final Parcelable.Creator<GetNpyFrontierResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the Builder's starting values, but the constructors do not apply them, so a
   * hand-built response can still hold nulls.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * No default is set, so this stays null whenever tag 3 is absent.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.courseware.GetNpyFrontierResponse$NpyFrontierUrls#ADAPTER"
  )
  public final NpyFrontierUrls frontier_urls;

  public GetNpyFrontierResponse(ErrNo err_no, String err_tips, NpyFrontierUrls frontier_urls) {
    this(err_no, err_tips, frontier_urls, ByteString.EMPTY);
  }

  public GetNpyFrontierResponse(ErrNo err_no, String err_tips, NpyFrontierUrls frontier_urls,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.frontier_urls = frontier_urls;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.frontier_urls = frontier_urls;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetNpyFrontierResponse)) return false;
    GetNpyFrontierResponse o = (GetNpyFrontierResponse) other;
    // Internal.equals accepts nulls on either side. frontier_urls is compared with
    // NpyFrontierUrls.equals, so two responses match only if their nested URL, map and unknown
    // fields match too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(frontier_urls, o.frontier_urls);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The fields are folded in tag order, each as result * 37 + hash. Reordering these lines
      // changes every hash value.
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (frontier_urls != null ? frontier_urls.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With only err_tips "x" set, the builder holds ", err_tips=x" and the final string is
    // GetNpyFrontierResponse{err_tips=x}.
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (frontier_urls != null) builder.append(", frontier_urls=").append(frontier_urls);
    return builder.replace(0, 2, "GetNpyFrontierResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetNpyFrontierResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public NpyFrontierUrls frontier_urls;

    public Builder() {
      // Decode starts from these values, so a response without tag 1 reads as SUCCESS and one
      // without tag 2 reads as "".
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder frontier_urls(NpyFrontierUrls frontier_urls) {
      this.frontier_urls = frontier_urls;
      return this;
    }

    @Override
    public GetNpyFrontierResponse build() {
      return new GetNpyFrontierResponse(err_no, err_tips, frontier_urls, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetNpyFrontierResponse extends ProtoAdapter<GetNpyFrontierResponse> {
    public ProtoAdapter_GetNpyFrontierResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetNpyFrontierResponse.class);
    }

    @Override
    public int encodedSize(GetNpyFrontierResponse value) {
      // This sums the same three fields plus the unknown bytes that encode writes. Keep the two
      // methods in step.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + NpyFrontierUrls.ADAPTER.encodedSizeWithTag(3, value.frontier_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetNpyFrontierResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      NpyFrontierUrls.ADAPTER.encodeWithTag(writer, 3, value.frontier_urls);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetNpyFrontierResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // When the number on the wire matches no ErrNo constant, the adapter throws instead of
            // returning. The raw number in e.value is then stored as an unknown varint under tag
            // 1, and err_no keeps the builder default SUCCESS.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record is decoded as a whole sub-message and replaces any earlier one, so a
          // repeated tag 3 is not merged.
          case 3: builder.frontier_urls(NpyFrontierUrls.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetNpyFrontierResponse redact(GetNpyFrontierResponse value) {
      Builder builder = value.newBuilder();
      // The null check is needed because frontier_urls is optional. The nested adapter then strips
      // the unknown fields of the inner message.
      if (builder.frontier_urls != null) builder.frontier_urls = NpyFrontierUrls.ADAPTER.redact(builder.frontier_urls);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A nested message pairing a URL string at tag 1 with a string-to-string map at tag 2. It
   * follows the same builder, adapter and unknown-field rules as the outer type.
   */
  public static final class NpyFrontierUrls extends AndroidMessage<NpyFrontierUrls, NpyFrontierUrls.Builder> {
    public static final ProtoAdapter<NpyFrontierUrls> ADAPTER = new ProtoAdapter_NpyFrontierUrls();

    public static final Parcelable.Creator<NpyFrontierUrls> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_COCOS_FRONTIER_URL = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cocos_frontier_url;

    @WireField(
        tag = 2,
        keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> monitor_url_map;

    public NpyFrontierUrls(String cocos_frontier_url, Map<String, String> monitor_url_map) {
      this(cocos_frontier_url, monitor_url_map, ByteString.EMPTY);
    }

    public NpyFrontierUrls(String cocos_frontier_url, Map<String, String> monitor_url_map,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.cocos_frontier_url = cocos_frontier_url;
      // Later code calls equals, hashCode and toString on this map with no null check, unlike
      // cocos_frontier_url.
      this.monitor_url_map = Internal.immutableCopyOf("monitor_url_map", monitor_url_map);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.cocos_frontier_url = cocos_frontier_url;
      // The map goes through Internal.copyOf rather than handing the field itself to the builder,
      // because the builder's map is written to directly, for example by putAll in decode.
      builder.monitor_url_map = Internal.copyOf(monitor_url_map);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof NpyFrontierUrls)) return false;
      NpyFrontierUrls o = (NpyFrontierUrls) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(cocos_frontier_url, o.cocos_frontier_url)
          && monitor_url_map.equals(o.monitor_url_map);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (cocos_frontier_url != null ? cocos_frontier_url.hashCode() : 0);
        result = result * 37 + monitor_url_map.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (cocos_frontier_url != null) builder.append(", cocos_frontier_url=").append(cocos_frontier_url);
      // An empty map is left out. cocos_frontier_url is printed whenever it is non-null, even when
      // it is "".
      if (!monitor_url_map.isEmpty()) builder.append(", monitor_url_map=").append(monitor_url_map);
      return builder.replace(0, 2, "NpyFrontierUrls{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<NpyFrontierUrls, Builder> {
      public String cocos_frontier_url;

      public Map<String, String> monitor_url_map;

      public Builder() {
        cocos_frontier_url = "";
        // The builder starts with an empty mutable map so that decode can call putAll on it.
        monitor_url_map = Internal.newMutableMap();
      }

      public Builder cocos_frontier_url(String cocos_frontier_url) {
        this.cocos_frontier_url = cocos_frontier_url;
        return this;
      }

      public Builder monitor_url_map(Map<String, String> monitor_url_map) {
        // After Internal.checkElementsNotNull, the builder keeps the given map reference itself.
        // Decode then adds entries into that same map.
        Internal.checkElementsNotNull(monitor_url_map);
        this.monitor_url_map = monitor_url_map;
        return this;
      }

      @Override
      public NpyFrontierUrls build() {
        return new NpyFrontierUrls(cocos_frontier_url, monitor_url_map, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_NpyFrontierUrls extends ProtoAdapter<NpyFrontierUrls> {
      /**
       * The map adapter is built once per adapter instance. On the wire the map is a series of
       * tag-2 records, one entry per record.
       */
      private final ProtoAdapter<Map<String, String>> monitor_url_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

      public ProtoAdapter_NpyFrontierUrls() {
        super(FieldEncoding.LENGTH_DELIMITED, NpyFrontierUrls.class);
      }

      @Override
      public int encodedSize(NpyFrontierUrls value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.cocos_frontier_url)
            + monitor_url_map.encodedSizeWithTag(2, value.monitor_url_map)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, NpyFrontierUrls value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.cocos_frontier_url);
        monitor_url_map.encodeWithTag(writer, 2, value.monitor_url_map);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public NpyFrontierUrls decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.cocos_frontier_url(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag-2 record decodes to a single entry, which putAll merges into the map. If a
            // key repeats, the later value wins: ("a","1") followed by ("a","2") gives {a=2}.
            case 2: builder.monitor_url_map.putAll(monitor_url_map.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public NpyFrontierUrls redact(NpyFrontierUrls value) {
        // No fields are cleared, so redacting only drops unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
