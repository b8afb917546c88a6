/*
 * Models one file entry from an online storage listing, read from a JSON object whose id is
 * supplied separately. It sorts by file name and treats two entries as equal when id, name, type
 * and upload time match, ignoring folder, icon and size.
 */
package de.pelraro.android.mailapp.onlineStorage;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class StorageFileObject implements Serializable, Comparable<StorageFileObject> {

    /**
     * Fixed serial version so serialized instances stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = -1L;

    private String mId;
    private String folder;
    private String icon;
    private String filename;
    private String filetype;
    private double filesizeInKb;
    private long uploadTimeStamp;

    /**
     * Every key must be present: Gson's get returns null for a missing member, and the following
     * getAs call then throws NullPointerException. The timestamp is stored in milliseconds, so
     * 1500 from the JSON becomes 1500000.
     */
    StorageFileObject(String id, JsonObject jsonObject) {
        mId = id;
        folder = jsonObject.get("folder").getAsString();
        icon = jsonObject.get("icon").getAsString();
        filename = jsonObject.get("filename").getAsString();
        filetype = jsonObject.get("filetype").getAsString();
        filesizeInKb = jsonObject.get("filesizeInKb").getAsDouble();
        uploadTimeStamp = jsonObject.get("uploadTimestamp").getAsLong() * 1000L;
    }

    public String getId() {
        return mId;
    }

    public String getFolder() {
        return folder;
    }

    public String getIcon() {
        return icon;
    }

    public String getFilename() {
        return filename;
    }

    String getFiletype() {
        return filetype;
    }

    public double getFilesizeInKb() {
        return filesizeInKb;
    }

    long getUploadTimeStamp() {
        return uploadTimeStamp;
    }

    @Override
    public int compareTo(StorageFileObject y) {
        // Plain case-sensitive String order, so "B.txt" sorts before "a.txt".
        return filename.compareTo(y.filename);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StorageFileObject) {
            StorageFileObject object = (StorageFileObject) obj;
            if (object.mId.equals(mId) && object.filename.equals(filename) && object.filetype.equals(filetype) && object.uploadTimeStamp == uploadTimeStamp) {
                return true;
            }
        }
        return false;
    }
}
