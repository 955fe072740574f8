/*
 * Plays a video named by an id. setupEngine sets an integer option from the enableBOE flag, then
 * gives the engine the source that XgBaseVideoPlayerPlugin.sPlayerEngine resolves for the id, then
 * the id itself. Both fields are parceled in a fixed order, the string then the flag as an int.
 * There is no URL to resolve, and canUseCache returns true.
 */
package com.alvabex.xg_base_video_player.source;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin;
import com.ss.ttvideoengine.TTVideoEngine;

public class VideoIDPlaySource implements IPlaySource {
    private final String vid;
    private final boolean enableBOE;
    @Override
    public String getSourceString() {
        return vid;
    }

    private VideoIDPlaySource(Parcel source) {
        this.vid = source.readString();
        // The flag comes back from an int, where any non-zero value is true. This read must follow
        // the same order as writeToParcel.
        this.enableBOE = source.readInt() != 0;
    }

    public VideoIDPlaySource(String vid, boolean enableBOE) {
        this.vid = vid;
        this.enableBOE = enableBOE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(vid);
        parcel.writeInt(enableBOE ? 1 : 0);
    }

    public static final Parcelable.Creator<VideoIDPlaySource> CREATOR = new Parcelable.Creator<VideoIDPlaySource>() {
        @Override
        public VideoIDPlaySource createFromParcel(Parcel source) {
            return new VideoIDPlaySource(source);
        }

        @Override
        public VideoIDPlaySource[] newArray(int size) {
            return new VideoIDPlaySource[size];
        }
    };

    @Override
    public void setupEngine(TTVideoEngine engine, Context context) {
        // The flag is written as 1 or 0 before the data source is set.
        engine.setIntOption(400, enableBOE ? 1 : 0);
        engine.setDataSource(XgBaseVideoPlayerPlugin.sPlayerEngine.resolveSource(vid));
        engine.setVideoID(vid);
    }

    @Override
    public boolean canUseCache() {
        return true;
    }

    @Override
    public String tryToResolveUrl() {
        return null;
    }
}
