package de.pelraro.android.mailapp.cache.mail;

import android.text.TextUtils;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.cache.Cache;
import de.pelraro.android.mailapp.mailfolder.FolderObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**  Implementierung eines Cache für MailFolderObjects  */
@SuppressWarnings("unchecked")
public class MailFolderCache extends Cache {

    /**
     * All mailboxes share this file name; the mailbox hash passed to getFile keeps their cache
     * files apart.
     */
    private static final String FILENAME = MailApp.get(R.string.cache_file_mailfolders);
    private static final String FOLDERNAME = MailApp.get(R.string.cache_folder_mailfolders); 

    /**
     * Liest die Liste von MailFolderObjects für den aktuell ausgewählte Account aus dem Cache
     *
     * @return Die Liste der Ordner
     */
    public static ArrayList<FolderObject> read() {
        return read(AccountDetails.getSelectedAccount().getMailMd5());
    }


    /**
     * Liest die Liste von MailFolderObjects für den übergebenen Account aus dem Cache
     *
     * @param  mailMd5 Hashwert des Postfachs, für das die Ordner aus dem Cache ausgelesen werden sollen
     * @return Die Liste der Ordner
     */
    public static ArrayList<FolderObject> read(String mailMd5) {

        ArrayList<FolderObject> result = new ArrayList<>();

        // An empty or null hash returns an empty list before any file lookup, so no cache file is
        // built from an empty key.
        if (TextUtils.isEmpty(mailMd5))
            return result;

        File dataFile = getFile(FOLDERNAME, FILENAME, mailMd5);
        if (dataFile.exists()) {
            try {
                // A file that cannot be read or cast is treated like a missing one, so callers
                // always get a non-null list.
                result = (ArrayList<FolderObject>) readObject(dataFile);
            } catch (Exception e) {
                result = new ArrayList<>();
            }
        }

        return result;
    }


    /**
     * Schreibt die Liste von MailFolderObjects für den aktuell ausgewählte Account in den Cache
     *
     * @param updatedFolders Die zu schreibende Liste
     */
    public static void write(List<FolderObject> updatedFolders) {
        write(updatedFolders, AccountDetails.getSelectedAccount().getMailMd5());
    }


    /**
     * Schreibt die Liste von MailFolderObjects in den Cache für den übergebenen Hashcode
     *
     * @param updatedFolders Die zu schreibende Liste
     * @param mailMd5        Hashwert des Postfachs, für das die Ordner gelesen wurden
     */
    public static void write(List<FolderObject> updatedFolders, String mailMd5) {

        // Writing without a mailbox hash is silently skipped, so nothing is cached for that
        // account.
        if (TextUtils.isEmpty(mailMd5))
            return;

        writeObject(getFile(FOLDERNAME, FILENAME, mailMd5), updatedFolders);

    }


    /**
     * Liest aus dem gecachten FolderObjects einen FolderObject mit dem übergebenen
     * globalName aus
     *
     * @param  globalName GlobalName des Ordners für den Lookup
     * @return FolderObject mit dem übergebenen globalName
     */
    public static FolderObject getFolderByGlobalName(String globalName) {

        ArrayList<FolderObject> mailFolderObjects = read();

        // read() never returns null, so this branch does not trigger; an empty cache falls through
        // to return null below.
        if (mailFolderObjects == null) {
            return null;
        }

        for (FolderObject folderObject : mailFolderObjects) {
            // Calls equals on the cached name, so a null globalName returns null instead of
            // throwing; a cached folder with a null global name would throw.
            if (folderObject.getGlobalName().equals(globalName)) {
                return folderObject;
            }
        }

        return null;
    }

    /**
     * Gibt den Zeitstempel der Cache-Datei mit den Ordnern des übergebenen Postfachs zurück.
     *
     * @param  mailMd5 Hashwert des Postfachs, für das der Zeitstempel ausgelesen werde soll
     * @return Der ausgelesene Timestamp. -1 bei Fehlschlag des Auslesens.
     */
    public static long getTimeStamp(String mailMd5) {

        if (TextUtils.isEmpty(mailMd5))
            return -1;

        File dataFile = getFile(FOLDERNAME, FILENAME, mailMd5);
        long time = -1;

        // Any failure while reading the timestamp yields -1, the same value as for an empty hash.
        try {
            time = getTimeStamp(dataFile);
        } catch (Exception e) {
        }

        return time;
    }
}
