package de.pelraro.android.mailapp.cache.onlineStorage;

import android.text.TextUtils;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.cache.Cache;
import de.pelraro.android.mailapp.onlineStorage.StorageFileObject;
import de.pelraro.android.mailapp.onlineStorage.StorageFolderObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**  Implementierung eines Cache für OnlineSpeicher-Objekte vom Typ StorageFileObject-Objekte  */
public class OnlineStorageFileCache extends Cache {

    private static final String FOLDERNAME = MailApp.get(R.string.cache_folder_onlinestorage);
    private static final String FILENAME = MailApp.get(R.string.cache_file_onlinestorage_files);

    /**
     * Liest die Liste von StorageFileObject für den aktuell ausgewählte Folder für den
     * aktuell ausgewählten Account aus dem Cache
     *
     * @param  currentStorageFolder Aktuell ausgewählter Ordner
     * @return Die Liste der Dateien
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<StorageFileObject> read(StorageFolderObject currentStorageFolder) {

        // Without a selected account or mailbox hash an empty list is returned and no file is
        // read.
        ArrayList<StorageFileObject> result = new ArrayList<>();

        if ((AccountDetails.getSelectedAccount() == null)
                || TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5()))
            return result;

        // getFileName throws IllegalArgumentException for a null folder, and that is not caught
        // here.
        File dataFile = getFile(FOLDERNAME, getFileName(currentStorageFolder),
                AccountDetails.getSelectedAccount().getMailMd5());

        if (!dataFile.exists())
            return new ArrayList<>();

        try {
            result = (ArrayList<StorageFileObject>) readObject(dataFile);
        } catch (Throwable t) {
            return result;
        }

        // A cache file that deserializes to null still yields an empty list, so the result is
        // never null.
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }


    /**
     * Schreibt die Liste von StorageFileObject für den aktuellen Folder für den aktuell
     * ausgewählten Account in den Cache
     *
     * @param currentStorageFolder Aktuell ausgewählter Ordner
     * @param updatedFiles Die zu schreibende Liste
     */
    public static void write(StorageFolderObject currentStorageFolder, ArrayList<StorageFileObject> updatedFiles) {

        if ((AccountDetails.getSelectedAccount() == null)
                || TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5()))
            return;

        // Sorts the caller's list in place before writing, so the caller sees the new order too.
        Collections.sort(updatedFiles);
        File dataFile = getFile(FOLDERNAME, getFileName(currentStorageFolder),
                AccountDetails.getSelectedAccount().getMailMd5());

        writeObject(dataFile, updatedFiles);
    }


    /**
     * Liefert den Dateinamen der zu cachenden Liste abhängig von den StorageFolderObjekt
     * und dem übergebenen FILENAME
     */
    private static String getFileName(StorageFolderObject currentStorageFolder)
            throws IllegalArgumentException {

        if (currentStorageFolder == null) {
            throw new IllegalArgumentException();
        } else if (currentStorageFolder.isTrashFolder()) {
            // All trash folders share one file name built from the localized trash string,
            // whatever their global name.
            return MailApp.md5(FILENAME + MailApp.get(R.string.trash));
        } else {
            // Hashing the name with md5 keeps the file name free of path characters from the
            // global name.
            return MailApp.md5(FILENAME + currentStorageFolder.getGlobalName());
        }
    }


    /**
     * Gibt den Zeitstempel der Cache-Datei für den übergebenen Ordner des aktuell
     * ausgewählten Accounts zurück
     *
     * @param  currentStorageFolder Aktuell ausgewählter Ordner
     * @return Der ausgelesene Timestamp. -1 bei Fehlschlag des Auslesens.
     */
    public static long getTimeStamp(StorageFolderObject currentStorageFolder) {

        // Like read and write, this checks for a selected account and returns -1 without one.
        if ((AccountDetails.getSelectedAccount() == null)
                || TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5()))
            return -1;

        File dataFile = getFile(FOLDERNAME, getFileName(currentStorageFolder),
                AccountDetails.getSelectedAccount().getMailMd5());

        long time;
        try {
            time = getTimeStamp(dataFile);
        } catch (Exception e) {
            time = -1;
        }

        return time;
    }
}
