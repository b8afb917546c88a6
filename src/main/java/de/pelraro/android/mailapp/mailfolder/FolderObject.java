/*
 * Value object for one mail folder, passed around as a Serializable. The global name is its
 * identity: equals and hashCode use only that name. getName and getParent derive the display name
 * and the parent path from its "/"-separated parts. The constructor derives the nesting level from
 * the number of slashes, and the folder adapter turns that level into indentation.
 */
package de.pelraro.android.mailapp.mailfolder;

import java.io.Serializable;

/**
 * A mail folder from the folder list. Subfolders use "/" in the global name; standard folders
 * are not user (customer) folders. Equal when the global names are equal.
 */
public class FolderObject implements Serializable {

    private static final long serialVersionUID = -1L;

    private String globalName;
    private String name;
    private final String noOfMessages;
    private final String noOfRecent;
    private final String noOfUnseen;
    private final String color;
    private boolean hasChildren;
    private final boolean selectable;
    private final boolean userFolder;
    private int folderLevel;

    public FolderObject(String globalName, String localName, String noOfMessages, String noOfRecent, String noOfUnseen,
                        String color, boolean hasChildren, boolean isSelectable, boolean isCustomerFolder) {
        this.globalName = globalName;
        this.name = localName;
        this.noOfMessages = noOfMessages;
        this.noOfRecent = noOfRecent;
        this.noOfUnseen = noOfUnseen;
        this.color = color;
        this.hasChildren = hasChildren;
        this.selectable = isSelectable;
        this.userFolder = isCustomerFolder;
        // The level counts slashes by comparing lengths. For "A/B/C" there are 5 characters, 3
        // without slashes, so the level is 2; a top-level name gives 0. setGlobalName leaves the
        // level unchanged, and setFolderLevel sets it separately.
        this.folderLevel = globalName.length() - globalName.replace("/", "").length();
    }

    /** A user folder known only locally until the next folder list arrives. */
    public static FolderObject createNewCachePlaceholderFolder(String name, String globalName) {
        // Counts of "0" make the folder adapter show no unseen badge. The folder is selectable,
        // has no children and counts as a user folder.
        return new FolderObject(globalName, name, "0", "0", "0", "black", false, true, true);
    }

    public String getGlobalName() {
        return globalName;
    }

    public void setGlobalName(String globalName) {
        this.globalName = globalName;
    }

    /** The local name, or the last part of the global name when the server sent none. */
    public String getName() {
        // For example, the global name "A/B" with no local name gives "B". Without a slash,
        // lastIndexOf returns -1, so the whole global name is returned.
        if (name == null || name.isEmpty()) return globalName.substring(globalName.lastIndexOf('/') + 1);
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The parent's global name, "" for a top-level folder. */
    public String getParent() {
        // For example, "A/B/C" gives "A/B", and "A" gives "".
        return globalName.contains("/") ? globalName.substring(0, globalName.lastIndexOf('/')) : "";
    }

    public int getFolderLevel() {
        return folderLevel;
    }

    public void setFolderLevel(int folderLevel) {
        this.folderLevel = folderLevel;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isUserFolder() {
        return userFolder;
    }

    public boolean isInbox() {
        // A user folder whose global name is INBOX is not treated as the inbox. Only a standard
        // folder with exactly that name is.
        return !userFolder && "INBOX".equals(globalName);
    }

    public String getUnseenMessagesCount() {
        return noOfUnseen;
    }

    @Override
    public boolean equals(Object obj) {
        // Counts, colour and flags are ignored, so a refreshed copy of a folder equals the cached
        // one and hashes the same.
        return obj instanceof FolderObject && globalName.equals(((FolderObject) obj).globalName);
    }

    @Override
    public int hashCode() {
        return globalName.hashCode();
    }
}
