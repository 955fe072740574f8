/*
 * Plays a list of network URLs through the engine's data loader, with a key from
 * DigestHelper.digestFirst over the list. Only the first URL is reported as the source string and
 * the resolved URL, while the whole array is parceled. canUseCache returns true, so MovieView
 * applies its cache options to engines built for this source.
 */
package com.alvabex.xg_base_video_player.source;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.xg_base_video_player.DigestHelper;
import com.ss.ttvideoengine.TTVideoEngine;

public class NetworkUrlPlaySource implements IPlaySource {
    private final String[] urls;

    @Override
    public String getSourceString() {
        // Needs at least one URL; an empty array throws ArrayIndexOutOfBoundsException here and in
        // tryToResolveUrl.
        return urls[0];
    }

    @Override
    public String tryToResolveUrl() {
        return urls[0];
    }

    public NetworkUrlPlaySource(String[] urls) {
        this.urls = urls;
    }

    private NetworkUrlPlaySource(Parcel source) {
        this.urls = source.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(urls);
    }

    public static final Parcelable.Creator<NetworkUrlPlaySource> CREATOR = new Parcelable.Creator<NetworkUrlPlaySource>() {
        @Override
        public NetworkUrlPlaySource createFromParcel(Parcel source) {
            return new NetworkUrlPlaySource(source);
        }

        @Override
        public NetworkUrlPlaySource[] newArray(int size) {
            return new NetworkUrlPlaySource[size];
        }
    };

    @Override
    public void setupEngine(TTVideoEngine engine, Context context) {
        // The digest is passed with the full URL array to setDirectUrlUseDataLoader.
        String hash = DigestHelper.digestFirst(urls);
        engine.setDirectUrlUseDataLoader(urls, hash);
    }

    @Override
    public boolean canUseCache() {
        return true;
    }
}
