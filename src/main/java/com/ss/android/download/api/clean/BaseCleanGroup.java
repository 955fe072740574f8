/*
 * Holds a tree node that owns a list of child CleanFolder entries and keeps their check state and
 * serialized forms in step with its own. toJson and parse write and read the children under the
 * clean_folders key. While parsing, parse picks each child's subclass from its classify_type and
 * links the child back to this group with setParent. Checking a group pushes the state down to its
 * children, while checkSelectedStatus recomputes the group's state from its children and passes
 * any change up to the parent. Parcel writing and reading share one order: inherited fields, then
 * a count, then each child.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCleanGroup extends CleanFolder implements Parcelable {

    /**
     * Children of this group; parse and the Parcel constructor append to it and set each appended
     * non-null child's parent to this group.
     */
    List<CleanFolder> cleanFolders = new ArrayList<>();

    public List<CleanFolder> getCleanFolders() {
        return cleanFolders;
    }

    public BaseCleanGroup() {

    }

    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        JSONArray cleanFilesArray = new JSONArray();
        for (CleanFolder cleanFolder : cleanFolders) {
            JSONObject cleanFileObject = cleanFolder.toJson();
            cleanFilesArray.put(cleanFileObject);
        }

        try {
            jsonObject.putOpt("clean_folders", cleanFilesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    void setCheck(boolean check, boolean notifyParent) {
        // Children are updated with notifyParent false, and only the final super call receives the
        // caller's flag.
        for (CleanFolder cleanFolder : cleanFolders) {
            if (cleanFolder == null) {
                break;
            }
            cleanFolder.setCheck(check, false);
        }
        super.setCheck(check, notifyParent);
    }

    void checkSelectedStatus(boolean checked) {
        // Records whether the requested state differs from the current one, so the parent is asked
        // to re-evaluate only when something changed.
        boolean statusChanged = checked == isCheck ? false : true;
        // A checked request holds only if every child is checked; for example, with children
        // checked then unchecked, the loop stops at the second and isCheck stays false.
        if (checked) {
            isCheck = true;
            for (CleanFolder cleanFolder : cleanFolders) {
                if (cleanFolder.isCheck()) {
                    continue;
                }
                isCheck = false;
                break;
            }
        } else {
            isCheck = false;
        }
        if (statusChanged && getParent() != null) {
            getParent().checkSelectedStatus(isCheck);
        }
    }

    @Override
    public void parse(JSONObject object) {
        if (object == null) {
            return;
        }
        super.parse(object);
        JSONArray jsonArray = object.optJSONArray("clean_folders");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                String folderClassifyType = itemObject.optString("classify_type");
                CleanFolder cleanFolder = null;
                // An unknown or missing classify_type falls back to a plain CleanFolder.
                if (ApkCleanFile.APK_CLEAN_FILE.equals(folderClassifyType)) {
                    cleanFolder = new ApkCleanFile();
                } else if (CleanAppCache.CLEAN_APP_CACHE.equals(folderClassifyType)) {
                    cleanFolder = new CleanAppCache();
                } else {
                    cleanFolder = new CleanFolder();
                }
                cleanFolder.parse(itemObject);
                cleanFolder.setParent(this);
                cleanFolders.add(cleanFolder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (cleanFolders == null) {
            cleanFolders = new ArrayList<>();
        }
        // The Parcel constructor reads this count to know how many children follow.
        dest.writeInt(cleanFolders.size());
        for (CleanFolder cleanFolder : cleanFolders) {
            dest.writeParcelable(cleanFolder, 0);
        }
    }

    BaseCleanGroup(Parcel in) {
        super(in);
        int groupItemCount = in.readInt();
        for (int i = 0; i < groupItemCount; i++) {
            CleanFolder folder = in.readParcelable(CleanFolder.class.getClassLoader());
            if (folder != null) {
                folder.setParent(this);
            }
            cleanFolders.add(folder);
        }
    }

    public static final Creator<BaseCleanGroup> CREATOR = new Creator<BaseCleanGroup>() {
        @Override
        public BaseCleanGroup createFromParcel(Parcel in) {
            return new BaseCleanGroup(in);
        }

        @Override
        public BaseCleanGroup[] newArray(int size) {
            return new BaseCleanGroup[size];
        }
    };
}
