package android.ss.com.vboost;

import android.content.Context;
import android.ss.com.vboost.vendor.HuaweiVendor;
import android.ss.com.vboost.vendor.NoOpVendor;
import android.ss.com.vboost.vendor.PunchCardController;

/**
 * Registers with the vendor's boost kit, picked by the phone's ROM at registration: Huawei's on a
 * Huawei phone, none elsewhere.
 */
public class VBoostManager {
    private static volatile VBoostManager instance;

    private volatile PunchCardController vendor = new NoOpVendor();

    private VBoostManager() {
    }

    public static VBoostManager getInstance() {
        if (instance == null) {
            synchronized (VBoostManager.class) {
                if (instance == null) {
                    instance = new VBoostManager();
                }
            }
        }
        return instance;
    }

    public PunchCardController getVendor() {
        return vendor;
    }

    public boolean register(Context context, String publisher) {
        PunchCardController picked = RomUtils.isHuawei() ? new HuaweiVendor() : new NoOpVendor();
        vendor = picked;
        return picked.register(context, publisher);
    }

    /**
     * The vendor's thumbnail decoder, or null where the vendor has none or is not registered.
     */
    public ThumbnailProvider.ThumbnailSource getThumbnailDecoder() {
        if (vendor instanceof HuaweiVendor) {
            return ((HuaweiVendor) vendor).getThumbnailSource();
        }
        return null;
    }
}
