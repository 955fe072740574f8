/*
 * Plays from a JSON video model. The JSON, from a string or a Map, is stored and then parsed again
 * by VideoModelParser on each setupEngine call. The parsed model and a source resolved from one of
 * its reference strings go to the engine. The Parcel carries the JSON text, and createFromParcel
 * returns null when that text fails to parse. There is no URL to resolve, the source string is the
 * fixed label "video model", and canUseCache returns true.
 */
package com.alvabex.xg_base_video_player.source;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin;
import com.alvabex.xg_base_video_player.support.VideoModelParser;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.IVideoModel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoModelPlaySource implements IPlaySource {
    private final JSONObject jsonModel;

    /**
     * Throws JSONException on invalid text, which the CREATOR catches.
     */
    private VideoModelPlaySource(Parcel source) throws JSONException {
        String json = source.readString();
        jsonModel = new JSONObject(json);
    }


    public VideoModelPlaySource(String json) throws Throwable {
        jsonModel = new JSONObject(json);
    }

    public VideoModelPlaySource(Map data) throws Throwable {
        // The Map goes through the JSONObject(Map) constructor, so nested maps and lists become
        // JSON objects and arrays.
        jsonModel = new JSONObject(data);
    }

    @Override
    public String getSourceString() {
        return "video model";
    }

    @Override
    public String tryToResolveUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The JSON is written as text and parsed again on read, so the data must survive a round
        // trip through toString.
        parcel.writeString(jsonModel.toString());
    }

    public static final Parcelable.Creator<VideoModelPlaySource> CREATOR = new Parcelable.Creator<VideoModelPlaySource>() {
        @Override
        public VideoModelPlaySource createFromParcel(Parcel source) {
            try {
                return new VideoModelPlaySource(source);
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null instead of throwing, so code that reads this Parcel can get a null
                // source.
                return null;
            }
        }

        @Override
        public VideoModelPlaySource[] newArray(int size) {
            return new VideoModelPlaySource[size];
        }
    };

    @Override
    public void setupEngine(TTVideoEngine engine, Context context) {
        IVideoModel videoModel = null;
        try {
            // Parse errors are only logged, leaving videoModel null; the engine is then left
            // without a source.
            videoModel = VideoModelParser.parse(jsonModel);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (videoModel == null) {
            return;
        }
        // The source is resolved from one reference string of the parsed model and set before the
        // model itself.
        engine.setDataSource(XgBaseVideoPlayerPlugin.sPlayerEngine.resolveSource(videoModel.getVideoRefStr(2)));
        engine.setVideoModel(videoModel);
    }

    @Override
    public boolean canUseCache() {
        return true;
    }
}
