/*
 * Holds one group's gesture record as an immutable Wire protobuf message: a version number, an
 * overall gesture state, and a map from string keys to per-user gesture states. The message can
 * also travel through Android Parcels via CREATOR. Values are gathered in the nested Builder and
 * frozen by build(), while newBuilder() copies a message back into a Builder for edits. The
 * adapter writes tags 1, 2 and 3 in that order, then any preserved unknown bytes. Decoding fills a
 * fresh Builder, so absent fields come back as Builder defaults rather than null, and unrecognized
 * tags or enum numbers are kept so a later encode carries them along.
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

public final class GroupGestureInfo extends AndroidMessage<GroupGestureInfo, GroupGestureInfo.Builder> {
  public static final ProtoAdapter<GroupGestureInfo> ADAPTER = new ProtoAdapter_GroupGestureInfo();

  public static final Parcelable.Creator<GroupGestureInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A decoded message with no tag 1 gets this 0, while the public constructors accept null, which
   * encoding then omits entirely.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final GestureState DEFAULT_GESTURE_STATE = GestureState.GestureStateUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureState#ADAPTER"
  )
  public final GestureState gesture_state;

  /**
   * On the wire each map entry is its own tag-3 record holding a string key and a UserGestureState
   * value.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.UserGestureState#ADAPTER"
  )
  public final Map<String, UserGestureState> user_gesture_state_map;

  public GroupGestureInfo(Integer version, GestureState gesture_state,
      Map<String, UserGestureState> user_gesture_state_map) {
    this(version, gesture_state, user_gesture_state_map, ByteString.EMPTY);
  }

  public GroupGestureInfo(Integer version, GestureState gesture_state,
      Map<String, UserGestureState> user_gesture_state_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.gesture_state = gesture_state;
    // Stores an unmodifiable copy, so later changes to the caller's map, such as further edits on
    // a Builder, cannot alter this message.
    this.user_gesture_state_map = Internal.immutableCopyOf("user_gesture_state_map", user_gesture_state_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.gesture_state = gesture_state;
    // A mutable copy, so edits made through the builder leave this message unchanged.
    builder.user_gesture_state_map = Internal.copyOf(user_gesture_state_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupGestureInfo)) return false;
    GroupGestureInfo o = (GroupGestureInfo) other;
    // Preserved unknown bytes count toward equality, so two messages with identical known fields
    // but different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(gesture_state, o.gesture_state)
        && user_gesture_state_map.equals(o.user_gesture_state_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // message whose real hash is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (gesture_state != null ? gesture_state.hashCode() : 0);
      result = result * 37 + user_gesture_state_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (gesture_state != null) builder.append(", gesture_state=").append(gesture_state);
    if (!user_gesture_state_map.isEmpty()) builder.append(", user_gesture_state_map=").append(user_gesture_state_map);
    // Each present field adds a leading ", ", which replace swaps for the class prefix: with only
    // version 3 set the result is "GroupGestureInfo{version=3}", and with nothing appended it is
    // "GroupGestureInfo{}".
    return builder.replace(0, 2, "GroupGestureInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupGestureInfo, Builder> {
    public Integer version;

    public GestureState gesture_state;

    public Map<String, UserGestureState> user_gesture_state_map;

    public Builder() {
      version = DEFAULT_VERSION;
      gesture_state = DEFAULT_GESTURE_STATE;
      user_gesture_state_map = Internal.newMutableMap();
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder gesture_state(GestureState gesture_state) {
      this.gesture_state = gesture_state;
      return this;
    }

    public Builder user_gesture_state_map(Map<String, UserGestureState> user_gesture_state_map) {
      // Rejects a map holding a null key or value; the map itself is kept by reference until
      // build() copies it in the constructor.
      Internal.checkElementsNotNull(user_gesture_state_map);
      this.user_gesture_state_map = user_gesture_state_map;
      return this;
    }

    @Override
    public GroupGestureInfo build() {
      return new GroupGestureInfo(version, gesture_state, user_gesture_state_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupGestureInfo extends ProtoAdapter<GroupGestureInfo> {
    /**
     * Reads and writes each map entry as a nested key/value record under the field's tag.
     */
    private final ProtoAdapter<Map<String, UserGestureState>> user_gesture_state_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserGestureState.ADAPTER);

    public ProtoAdapter_GroupGestureInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupGestureInfo.class);
    }

    @Override
    public int encodedSize(GroupGestureInfo value) {
      // Must equal exactly the number of bytes encode writes; a null field contributes 0 and an
      // empty map contributes no records.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + GestureState.ADAPTER.encodedSizeWithTag(2, value.gesture_state)
          + user_gesture_state_map.encodedSizeWithTag(3, value.user_gesture_state_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupGestureInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      GestureState.ADAPTER.encodeWithTag(writer, 2, value.gesture_state);
      user_gesture_state_map.encodeWithTag(writer, 3, value.user_gesture_state_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupGestureInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts, so unknown fields read inside the loop are tied
      // to it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              builder.gesture_state(GestureState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number not defined in GestureState is saved as a varint unknown field
              // under tag 2 instead of failing, so re-encoding still emits it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-3 record decodes to a one-entry map that is merged into the builder; if a key
          // repeats, the last value read wins.
          case 3: builder.user_gesture_state_map.putAll(user_gesture_state_map.decode(reader)); break;
          default: {
            // Skips the field's payload and records it, so data from unknown tags survives a
            // decode/encode round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupGestureInfo redact(GroupGestureInfo value) {
      Builder builder = value.newBuilder();
      // Swaps each map value for its redacted form using UserGestureState's adapter, then drops
      // unknown fields, whose contents cannot be inspected.
      Internal.redactElements(builder.user_gesture_state_map, UserGestureState.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
