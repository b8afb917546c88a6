package de.pelraro.android.mailapp.cache.onlineStorage;

import android.text.TextUtils;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.cache.Cache;
import de.pelraro.android.mailapp.onlineStorage.StorageFolderObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**  Implementierung eines Cache für OnlineSpeicher-Objekte vom Typ StorageFolderObject  */
public class OnlineStorageFolderCache extends Cache {

    private static final String FOLDERNAME = MailApp.get(R.string.cache_folder_onlinestorage);
    private static final String FILENAME = MailApp.get(R.string.cache_file_onlinestorage_folders);

    /**
     * Liest die Liste von StorageFolderObject für den aktuell ausgewählte Account aus
     * dem Cache
     *
     * @return Die Liste der Ordner
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<StorageFolderObject> read() {

        ArrayList<StorageFolderObject> result = new ArrayList<>();
        // The default list always holds the file input and trash folders, so even without a cache
        // both are shown.
        result.add(StorageFolderObject.fileInput);
        result.add(StorageFolderObject.trash);

        if ((AccountDetails.getSelectedAccount() == null)
            || TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5())) {
            return result;
        }

        File dataFile = getFile(FOLDERNAME, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());
        if (dataFile.exists()) {
            try {
                // A successfully read list replaces the defaults entirely; the two fixed folders
                // are only present if they were written.
                result = (ArrayList<StorageFolderObject>) readObject(dataFile);
            } catch (Throwable t) {
                return result;
            }

            // A null from the file falls back to the same two default folders.
            if (result == null) {
                result = new ArrayList<>();
                result.add(StorageFolderObject.fileInput);
                result.add(StorageFolderObject.trash);
            }
        }

        return result;
    }


    /**
     * Schreibt die Liste von StorageFolderObject für den aktuell ausgewählten Account
     * in den Cache
     *
     * @param updatedFolderList Die zu schreibende Liste
     */
    public static void write(ArrayList<StorageFolderObject> updatedFolderList) {

        if ((AccountDetails.getSelectedAccount() == null)
            || TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5()))
            return;

        // Sorts the passed list in place before it is written.
        Collections.sort(updatedFolderList);
        File dataFile = getFile(FOLDERNAME, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());

        writeObject(dataFile, updatedFolderList);
    }


    /**
     * Gibt den Zeitstempel der Cache-Datei mit den Ordnern des aktuell ausgewählten
     * Accounts zurück.
     *
     * @return Der ausgelesene Timestamp. -1 bei Fehlschlag des Auslesens.
     */
    public static long getTimeStamp() {

        // Same null check on the selected account as in read and write.
        if ((AccountDetails.getSelectedAccount() == null)
            || TextUtils.isEmpty(AccountDetails.getSelectedAccount().getMailMd5()))
            return -1;

        File dataFile = getFile(FOLDERNAME, FILENAME, AccountDetails.getSelectedAccount().getMailMd5());

        long time;
        try {
            time = getTimeStamp(dataFile);
        } catch (Exception e) {
            time = -1;
        }

        return time;
    }
}
