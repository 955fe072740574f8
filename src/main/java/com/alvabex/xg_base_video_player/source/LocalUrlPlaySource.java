/*
 * Hands a local URL string to the engine unchanged. The same string serves as both the source
 * string and the resolved URL. Only the URL is parceled, read back in the same order by the
 * private constructor, and canUseCache returns false, so MovieView skips its cache options.
 */
package com.alvabex.xg_base_video_player.source;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.ttvideoengine.TTVideoEngine;

public class LocalUrlPlaySource implements IPlaySource {
    private final String url;

    @Override
    public String getSourceString() {
        return url;
    }

    @Override
    public String tryToResolveUrl() {
        return url;
    }

    public LocalUrlPlaySource(String url) {
        this.url = url;
    }

    private LocalUrlPlaySource(Parcel source) {
        this.url = source.readString();
    }

    @Override
    public void setupEngine(TTVideoEngine engine, Context context) {
        // The string is passed as is, with no checks on its form.
        engine.setLocalURL(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }

    public static final Parcelable.Creator<LocalUrlPlaySource> CREATOR = new Parcelable.Creator<LocalUrlPlaySource>() {
        @Override
        public LocalUrlPlaySource createFromParcel(Parcel source) {
            return new LocalUrlPlaySource(source);
        }

        @Override
        public LocalUrlPlaySource[] newArray(int size) {
            return new LocalUrlPlaySource[size];
        }
    };

    @Override
    public boolean canUseCache() {
        return false;
    }
}
