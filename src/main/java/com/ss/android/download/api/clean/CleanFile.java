/*
 * Describes one file to be cleaned: its parent folder path, its folder name, whether it is an
 * empty folder, and a classify type that defaults to clean_file. toJson and parse map these fields
 * to snake_case JSON keys on top of the inherited item fields. writeToParcel and the Parcel
 * constructor carry the same four fields. The classify type goes into the JSON so readers can tell
 * entry kinds apart.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanFile extends BaseCleanItem implements Parcelable {

    public static final String CLEAN_FILE = "clean_file";

    private String parentFolderPath;
    private String folderName;
    private boolean isEmptyFolder;

    /**
     * Defaults to CLEAN_FILE, but parse and the Parcel constructor overwrite it with whatever
     * value was stored.
     */
    private String classifyType = CLEAN_FILE;


    public String getParentFolderPath() {
        return parentFolderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isEmptyFolder() {
        return isEmptyFolder;
    }

    public CleanFile() {
        super();

    }

    public void setEmptyFolder(boolean emptyFolder) {
        isEmptyFolder = emptyFolder;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setParentFolderPath(String parentFolderPath) {
        this.parentFolderPath = parentFolderPath;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("parent_folder_path", parentFolderPath);
            jsonObject.putOpt("folder_name", folderName);
            jsonObject.putOpt("is_empty_folder", isEmptyFolder);
            // Calls getClassifyType rather than reading the field, so a subclass that overrides it
            // writes its own type.
            jsonObject.putOpt("classify_type", getClassifyType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject object) {
        super.parse(object);
        parentFolderPath = object.optString("parent_folder_path");
        folderName = object.optString("folder_name");
        isEmptyFolder = object.optBoolean("is_empty_folder");
        // A missing classify_type key replaces the default with an empty string, since that is
        // what optString returns.
        classifyType = object.optString("classify_type");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, which reads the same four values
        // in sequence; the boolean is sent as 1 or 0.
        dest.writeString(parentFolderPath);
        dest.writeString(folderName);
        dest.writeInt(isEmptyFolder ? 1 : 0);
        dest.writeString(classifyType);
    }


    CleanFile(Parcel in) {
        this.parentFolderPath = in.readString();
        this.folderName = in.readString();
        this.isEmptyFolder = in.readInt() == 1 ? true : false;
        this.classifyType = in.readString();
    }

    public static final Creator<CleanFile> CREATOR = new Creator<CleanFile>() {
        @Override
        public CleanFile createFromParcel(Parcel in) {
            return new CleanFile(in);
        }

        @Override
        public CleanFile[] newArray(int size) {
            return new CleanFile[size];
        }
    };
}
