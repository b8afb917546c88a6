/*
 * Represents a folder in online storage: either a user folder read from JSON or made as a cache
 * placeholder, or one of two static pseudo-folders, the file inbox and the trash. A folder's depth
 * is the number of slashes in its global name. Sorting puts the file inbox first, then the trash,
 * then user folders by global name. Equality looks only at the global name and the trash flag.
 */
package de.pelraro.android.mailapp.onlineStorage;

import com.google.gson.JsonObject;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;

import java.io.Serializable;

public class StorageFolderObject implements Serializable, Comparable<StorageFolderObject> {

    private static final long serialVersionUID = -1L;

    /**
     * Shared public instances for the two pseudo-folders, built once in the static block below.
     */
    public static StorageFolderObject fileInput;
    public static StorageFolderObject trash;

    static {
        // Both pseudo-folders have an empty global name, no name and level 0; equals tells them
        // apart only through isTrashFolder, and getName supplies their display names from
        // resources.
        fileInput = new StorageFolderObject();
        fileInput.color = "black";
        fileInput.globalName = "";
        fileInput.hasChildren = false;
        fileInput.folderLevel = 0;
        fileInput.userFolder = false;
        fileInput.isFileInputFolder = true;

        trash = new StorageFolderObject();
        trash.color = "black";
        trash.globalName = "";
        trash.hasChildren = false;
        trash.folderLevel = 0;
        trash.userFolder = false;
        trash.isTrashFolder = true;
    }

    private String color;
    private String globalName;
    private String name;
    private boolean hasChildren;
    private int folderLevel;
    private boolean userFolder;
    /**
     * These two flags stay false for every folder except the matching static instance.
     */
    private boolean isTrashFolder = false;
    private boolean isFileInputFolder = false;

    /***
     * default constructor.
     */
    private StorageFolderObject() {
    }

    /***
     * constructor reading a user folder from JSON.
     * @param jsonObject
     */
    public StorageFolderObject(JsonObject jsonObject) {
        // All four keys are required; a missing one leaves get returning null and the getAs call
        // throwing.
        color = jsonObject.get("color").getAsString();
        globalName = jsonObject.get("globalName").getAsString();
        name = jsonObject.get("name").getAsString();
        hasChildren = jsonObject.get("hasChildren").getAsBoolean();
        // The depth is the slash count: "a/b/c" has length 5 and 3 without slashes, giving level
        // 2, while a top-level "a" gets 0.
        folderLevel = globalName.length() - globalName.replace("/", "").length();
        userFolder = true;
    }

    /***
     * Creates a placeholder user folder for the cache.
     */
    public static StorageFolderObject createNewCachePlaceholderFolder(String name, String globalName) {
        StorageFolderObject storageFolderObject = new StorageFolderObject();
        storageFolderObject.color = "black";
        storageFolderObject.globalName = globalName;
        storageFolderObject.name = name;
        storageFolderObject.hasChildren = false;
        storageFolderObject.folderLevel = globalName.length() - globalName.replace("/", "").length();
        storageFolderObject.userFolder = true;
        return storageFolderObject;
    }

    /**
     * The pseudo-folders have no stored name, so their labels come from string resources; user
     * folders return the stored name, which may be null for a placeholder only if null was passed.
     */
    public String getName() {
        if (isFileInputFolder) {
            return MailApp.get(R.string.file_inbox);
        }
        if (isTrashFolder) {
            return MailApp.get(R.string.trash);
        }
        return name;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public int getFolderLevel() {
        return folderLevel;
    }

    public String getGlobalName() {
        return globalName;
    }

    @SuppressWarnings("ALL")
    public boolean isUserFolder() {
        return userFolder;
    }

    @SuppressWarnings("ALL")
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StorageFolderObject)) return false;
        StorageFolderObject object = (StorageFolderObject) obj;

        // Name, color, level and children are ignored, so two objects with the same path compare
        // equal even when other fields differ.
        return object.getGlobalName().equals(this.globalName) && object.isTrashFolder() == this.isTrashFolder();
    }

    /***
     * method to get Parent folder.
     *
     * @return the folder string to the parent folder. empty string if there is not parent.
     */
    public String getParent() {
        if (this.globalName.contains("/")) {
            return this.globalName.substring(0, this.globalName.lastIndexOf("/"));
        }
        return "";
    }

    public boolean isTrashFolder() {
        return isTrashFolder;
    }

    /**
     * The file inbox returns -1 against anything, itself included. The trash returns 1 against the
     * file inbox, -1 against a user folder, and 1 against another trash. A user folder compares by
     * global name with another user folder and returns 1 against either pseudo-folder.
     */
    @Override
    public int compareTo(StorageFolderObject y) {
        // fileInput should be always first
        if (isFileInputFolder) return -1;
        if (isTrashFolder && y.isFileInputFolder) {
            return 1;
        }
        // trash folder comes before user folders
        if (isTrashFolder() && y.isUserFolder()) {
            return -1;
        }
        if (!y.isTrashFolder() && !y.isFileInputFolder) {
            return globalName.compareTo(y.globalName);
        } else {
            return 1;
        }
    }

    /**
     * These setters change the path, name or children flag without recomputing folderLevel, which
     * keeps the depth set at creation.
     */
    public void setGlobalName(String globalName) {
        this.globalName = globalName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
 }
