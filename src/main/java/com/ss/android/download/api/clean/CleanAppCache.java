/*
 * Groups the cache entries of one app, identified by packageName. The package name is stored in
 * JSON under package_name alongside the group's children. With a Context, it is used to look up
 * the app's icon and label through AppInfoHelper. Its classify type lets BaseCleanGroup.parse
 * recreate it as this class.
 */
package com.ss.android.download.api.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ss.android.download.api.util.AppInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanAppCache extends BaseCleanGroup implements Parcelable {
    public static final String CLEAN_APP_CACHE = "clean_app_cache";
    private String packageName;


    public String getPackageName() {
        return packageName;
    }

    public CleanAppCache() {
    }

    @Override
    public String getClassifyType() {
        return CLEAN_APP_CACHE;
    }

    @Override
    public void parse(JSONObject object) {
        super.parse(object);
        // Read after super.parse has built the children; optString gives an empty string when the
        // key is absent.
        packageName = object.optString("package_name");
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon(Context context) {
        Drawable drawable = AppInfoHelper.getAppIcon(context, packageName);
        return drawable;
    }

    public String getName(Context context) {
        String name = AppInfoHelper.getAppName(context, packageName);
        // Falls back to the inherited name when the looked-up label is null or empty.
        if (TextUtils.isEmpty(name)) {
            name = super.getName();
        }
        return name;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("package_name", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CleanAppCache> CREATOR = new Creator<CleanAppCache>() {
        @Override
        public CleanAppCache createFromParcel(Parcel in) {
            return new CleanAppCache(in);
        }

        @Override
        public CleanAppCache[] newArray(int size) {
            return new CleanAppCache[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back only this one string, so both sides must stay in the
        // same order.
        dest.writeString(packageName);
    }

    CleanAppCache(Parcel in) {
        packageName = in.readString();
    }
}
