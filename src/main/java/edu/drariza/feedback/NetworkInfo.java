/*
 * Immutable protobuf message describing a network (a NetworkType plus IP, DNS and gateway
 * strings), built through Builder and converted to and from the wire format by the nested
 * ProtoAdapter. Decoding fills a Builder tag by tag and then calls build, so fields absent from
 * the input come out as the Builder's starting values. Encoding writes the known fields in tag
 * order and then appends any unknown fields kept from decoding. CREATOR reuses the same adapter,
 * so Parcel round trips go through the protobuf encoding.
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

/**
 * 网络信息
 */
public final class NetworkInfo extends AndroidMessage<NetworkInfo, NetworkInfo.Builder> {
  public static final ProtoAdapter<NetworkInfo> ADAPTER = new ProtoAdapter_NetworkInfo();

  /**
   * Declared after ADAPTER because static fields initialize in source order; placed first, it
   * would pass a null adapter to newCreator.
   */
  public static final Parcelable.Creator<NetworkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values match what Builder starts with; the public constructors do not apply
   * them, so passing null there leaves a field null.
   */
  public static final NetworkType DEFAULT_NETWORK_TYPE = NetworkType.NetworkTypeUnknown;

  public static final String DEFAULT_IP = "";

  public static final String DEFAULT_DNS = "";

  public static final String DEFAULT_GATEWAY = "";

  /**
   * 网络类型，例如WIFI、4G
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.feedback.NetworkType#ADAPTER"
  )
  public final NetworkType network_type;

  /**
   * IP地址
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ip;

  /**
   * DNS服务器地址
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dns;

  /**
   * 网关
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gateway;

  /**
   * Convenience form for a message with no unknown fields; it passes ByteString.EMPTY rather than
   * null.
   */
  public NetworkInfo(NetworkType network_type, String ip, String dns, String gateway) {
    this(network_type, ip, dns, gateway, ByteString.EMPTY);
  }

  /**
   * Used by build and decode; unknownFields holds the raw bytes of tags this class does not model,
   * and super keeps them for equals, hashCode and re-encoding.
   */
  public NetworkInfo(NetworkType network_type, String ip, String dns, String gateway,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.network_type = network_type;
    this.ip = ip;
    this.dns = dns;
    this.gateway = gateway;
  }

  @Override
  public Builder newBuilder() {
    // Copying the unknown fields lets a value decoded from data with extra tags be rebuilt without
    // losing them.
    Builder builder = new Builder();
    builder.network_type = network_type;
    builder.ip = ip;
    builder.dns = dns;
    builder.gateway = gateway;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkInfo)) return false;
    NetworkInfo o = (NetworkInfo) other;
    // Unknown fields count too, so two messages with equal known fields but different preserved
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(network_type, o.network_type)
        && Internal.equals(ip, o.ip)
        && Internal.equals(dns, o.dns)
        && Internal.equals(gateway, o.gateway);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from the message base class; zero means not yet
    // computed, so a hash that happens to be zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (network_type != null ? network_type.hashCode() : 0);
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (dns != null ? dns.hashCode() : 0);
      result = result * 37 + (gateway != null ? gateway.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (network_type != null) builder.append(", network_type=").append(network_type);
    if (ip != null) builder.append(", ip=").append(ip);
    if (dns != null) builder.append(", dns=").append(dns);
    if (gateway != null) builder.append(", gateway=").append(gateway);
    return builder.replace(0, 2, "NetworkInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_NetworkInfo extends ProtoAdapter<NetworkInfo> {
    public ProtoAdapter_NetworkInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkInfo.class);
    }

    @Override
    public int encodedSize(NetworkInfo value) {
      // Must add up to exactly what encode writes, field by field plus the unknown bytes, because
      // this size is used as the message's length prefix.
      return NetworkType.ADAPTER.encodedSizeWithTag(1, value.network_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ip)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.dns)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.gateway)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkInfo value) throws IOException {
      NetworkType.ADAPTER.encodeWithTag(writer, 1, value.network_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ip);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.dns);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.gateway);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message opened by beginMessage, so the loop stops at
      // that boundary.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.network_type(NetworkType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.ip(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.dns(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.gateway(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed here and gathered by the reader, which hands them
            // back from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public NetworkInfo redact(NetworkInfo value) {
      // No field is marked redacted, so redaction only drops unknown fields and keeps every known
      // value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<NetworkInfo, Builder> {
    public NetworkType network_type;

    /**
     * IP地址
     */
    public String ip;

    /**
     * DNS服务器地址
     */
    public String dns;

    /**
     * 网关
     */
    public String gateway;

    public Builder() {
      // Starting from proto defaults means a tag missing from decoded input ends up as
      // NetworkTypeUnknown or an empty string rather than null.
      network_type = NetworkType.NetworkTypeUnknown;
      ip = "";
      dns = "";
      gateway = "";
    }

    /**
     * 网络类型，例如WIFI、4G
     */
    public Builder network_type(NetworkType network_type) {
      // Setters accept null and return the builder for chaining; build does not check for null.
      this.network_type = network_type;
      return this;
    }

    /**
     * IP地址
     */
    public Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    /**
     * DNS服务器地址
     */
    public Builder dns(String dns) {
      this.dns = dns;
      return this;
    }

    /**
     * 网关
     */
    public Builder gateway(String gateway) {
      this.gateway = gateway;
      return this;
    }

    @Override
    public NetworkInfo build() {
      return new NetworkInfo(network_type, ip, dns, gateway, super.buildUnknownFields());
    }
  }
}
