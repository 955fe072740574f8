/*
 * Lists coarse network signal quality levels, each paired with the integer written on the wire,
 * and supplies the Wire adapter that converts those integers back into constants during decoding.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NetworkSignalStrength implements WireEnum {
    NetworkSignalStrengthUnknown(0),
    NetworkSignalStrengthGood(1),
    NetworkSignalStrengthAverage(2),
    NetworkSignalStrengthBad(3);
    
    public static final ProtoAdapter<NetworkSignalStrength> ADAPTER;
    private final int value;

    /**
     * Maps a wire integer to its constant. 0 to 3 match, and any other value returns null, which
     * the adapter reports as an unknown constant so the decoding message can keep the raw number.
     */
    public static NetworkSignalStrength fromValue(int i) {
        if (i == 0) {
            return NetworkSignalStrengthUnknown;
        }
        if (i == 1) {
            return NetworkSignalStrengthGood;
        }
        if (i == 2) {
            return NetworkSignalStrengthAverage;
        }
        if (i != 3) {
            return null;
        }
        return NetworkSignalStrengthBad;
    }

    private NetworkSignalStrength(int i) {
        this.value = i;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    static {
        ADAPTER = new ProtoAdapter_NetworkSignalStrength();
    }

    private static final class ProtoAdapter_NetworkSignalStrength extends EnumAdapter<NetworkSignalStrength> {
        ProtoAdapter_NetworkSignalStrength() {
            super(NetworkSignalStrength.class);
        }

        @Override
        protected NetworkSignalStrength fromValue(int i) {
            return NetworkSignalStrength.fromValue(i);
        }
    }
}
