/*
 * Plays a video packaged as an app asset. The asset key is opened through the AssetManager, and
 * its file descriptor, start offset and declared length are handed to the engine. Only the key is
 * written to a Parcel, so a rebuilt instance opens the asset again on its next setupEngine. It
 * reports a made-up URL under the flutter_asset scheme, no source string, and no cache use.
 */
package com.alvabex.xg_base_video_player.source;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.ttvideoengine.TTVideoEngine;

import java.io.IOException;

public class BundleFilePlaySource implements IPlaySource {
    public static final String FakeUrlScheme = "flutter_asset";
    private final String assetLookupKey;
    /**
     * Held open for the engine between setupEngine calls and never parceled.
     */
    private AssetFileDescriptor fd;

    @Override
    public String tryToResolveUrl() {
        return FakeUrlScheme + ":///" + assetLookupKey;
    }

    public BundleFilePlaySource(String assetLookupKey) {
        this.assetLookupKey = assetLookupKey;
    }

    private BundleFilePlaySource(Parcel source) {
        this.assetLookupKey = source.readString();
    }

    @Override
    public String getSourceString() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(assetLookupKey);
    }


    public static final Parcelable.Creator<BundleFilePlaySource> CREATOR = new Parcelable.Creator<BundleFilePlaySource>() {
        @Override
        public BundleFilePlaySource createFromParcel(Parcel source) {
            return new BundleFilePlaySource(source);
        }

        @Override
        public BundleFilePlaySource[] newArray(int size) {
            return new BundleFilePlaySource[size];
        }
    };

    @Override
    public void setupEngine(TTVideoEngine engine, Context context) {
        try {
            // Closing the previous descriptor first means repeated setupEngine calls, one per new
            // engine, keep at most one descriptor open. A failed close is ignored.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
                fd = null;
            }
            fd = context.getAssets().openFd(assetLookupKey);
            // Offset and declared length mark the asset's bytes inside the possibly larger file
            // the descriptor points into.
            engine.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
        } catch (IOException e) {
            // A failed open is only logged, and the engine is left without a data source.
            e.printStackTrace();
        }
    }

    @Override
    public boolean canUseCache() {
        return false;
    }
}
