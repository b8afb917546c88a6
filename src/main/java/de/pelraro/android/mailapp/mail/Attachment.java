/*
 * Represents a mail attachment backed either by a local File or by an online storage object, and
 * instances come only from the two static factories. Each factory fills one source and sets
 * compareKey to the file's absolute path or to the storage id, and equals compares that key alone.
 * Custom serialization writes the four fields in a fixed order, and readObject reads them back in
 * that same order.
 */
package de.pelraro.android.mailapp.mail;

import de.pelraro.android.mailapp.onlineStorage.StorageFileObject;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Attachment implements Serializable {
    private static final long serialVersionUID = -1; // needed for Serializable
    private File file = null;
    private StorageFileObject storageFile = null;
    /**
     * Key used by equals; paths and storage ids share this one string space.
     */
    private String compareKey = null;
    private boolean isLocalFile = false;

    /**
     * Private so that every instance built in code comes from a factory, which sets compareKey.
     */
    private Attachment() {
        //only internal constructor
    }

    public static Attachment fromLocalFile(File file) {
        Attachment attachment = new Attachment();
        attachment.file = file;
        attachment.compareKey = file.getAbsolutePath();
        attachment.isLocalFile = true;
        return attachment;
    }

    public static Attachment fromStorage(StorageFileObject storageFileObject) {
        Attachment attachment = new Attachment();
        attachment.storageFile = storageFileObject;
        attachment.compareKey = storageFileObject.getId();
        attachment.isLocalFile = false;
        return attachment;
    }

    public boolean isLocalFile() { return isLocalFile;}

    public File getFile() {
        return file;
    }

    public StorageFileObject getStorageFile() { return storageFile; }

    public String getName() {
        // A null file marks a storage attachment, so the name comes from the storage object.
        if(file != null) {
            return file.getName();
        } else {
            return storageFile.getFilename();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Attachment) {
            Attachment attachment = (Attachment) obj;
            return attachment.compareKey.equals(compareKey);
        } else {
            return false;
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject(file);
        out.writeObject(storageFile);
        out.writeObject(compareKey);
        out.writeBoolean(isLocalFile);
    }

    /**
     * Must read in the order writeObject writes; a null source is left null.
     */
    private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, IOException {
        Object object;
        object = in.readObject();
        if (object != null) file = (File) object;
        object = in.readObject();
        if (object != null) storageFile = (StorageFileObject) object;
        compareKey = (String) in.readObject();
        isLocalFile = in.readBoolean();
    }
}
