package de.pelraro.android.mailapp.cache.mail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.Compressing;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.cache.Cache;
import de.pelraro.android.mailapp.mail.MailObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  Implementierung eines Cache für Mailobjekte.  */
@SuppressWarnings("unchecked")
public class MailListCache extends Cache {
	
	public static final String TAG = "MailListCache";

	static {
		MyLog.d(TAG, "static initializer");
	}
	
	/** Liefert eine Liste von globalUids aus dem gecachten Objekt für den übergebenen Ordnerträger und den übergebenen Hashwert des Postfachs */
	public static List<String> getGlobalUidsFromCache(String folderName, String mailMd5) {
		List<String> result = new ArrayList<>();

		if (TextUtils.isEmpty(mailMd5))
			return result;

		// Slashes are stripped so a nested folder name stays a single directory level under
		// "mails/"; "INBOX/Sub" becomes "INBOXSub", which can collide with a folder literally
		// named that way.
		while (folderName.contains("/")) {
			folderName = folderName.replace("/", "");
		}
		
		File dataFile = getFile("mails/" + folderName, "globalUids", mailMd5);

		if (dataFile.exists()) {
			try {
				// An unreadable or mistyped file becomes an empty list rather than an exception.
				result = (ArrayList<String>) readObject(dataFile);
			} catch (Exception e) {
				result = new ArrayList<>();
			}
		}

		return result;
	}
	
	
	/** Liefert eine HashMap von Mailobjekten aus dem aktuell gecachten Objekt für den übergebenen Ordnerträger und den übergebenen Hashwert des Postfachs */
	public static Map<String, MailObject> getCurrentMailObjectsFromCache(String folderName, String mailMd5) {
		Map<String, MailObject> result = new HashMap<>();

		if (TextUtils.isEmpty(mailMd5))
			return result;

		while (folderName.contains("/")) {
			folderName = folderName.replace("/", "");
		}

		File dataFile = getMailObjectsCacheFile(folderName, mailMd5);

		if (dataFile.exists()) {
			try {
				// Keys are global UIDs, which updateMultipleFolders relies on when replacing
				// entries.
				result = (Map<String, MailObject>) readObject(dataFile);
			} catch (Exception e) {
				result = new HashMap<>();
			}
		}

		return result;
	}
	
	
	/** schreibt eine Liste von globalUids in den Cache für den übergebenen Ordnerträger und den übergebenen Hashcode des Postfachs */
	public static void writeGlobalUidsToCache(String folderName, List<String> globalUids, String mailMd5) {

		if (TextUtils.isEmpty(mailMd5))
			return;

		// Logs the folder name before slashes are removed, so it can differ from the directory
		// actually written.
		MyLog.d(TAG, "writeGlobalUidsToCache size=" + globalUids.size() + " folder=" + folderName + "mailMd5=" + mailMd5);
		
		while (folderName.contains("/")) {
			folderName = folderName.replace("/", "");
		}

		File dataFile = getFile("mails/" + folderName, "globalUids", mailMd5);

		writeObject(dataFile, globalUids);
	}
	
	
	/** schreibt eine Map von Mailobjekten in den Cache für den übergebenen Ordnerträger und den übergebenen Hashcode des Postfachs */
	public static void writeCurrentMailObjectsToCache(String folderName, Map<String, MailObject> mails, String mailMd5) {

		if (TextUtils.isEmpty(mailMd5))
			return;

		while (folderName.contains("/")) {
			folderName = folderName.replace("/", "");
		}

		File dataFile = getMailObjectsCacheFile(folderName, mailMd5);

		MyLog.d(TAG, "writeCurrentMailObjectsToCache size=" + mails.size() + " cacheFile=" + dataFile.getAbsolutePath());

		writeObject(dataFile, mails);
	}



	/** Gibt den Zeitstempel der Cache-Datei für den übergebenen Ordner und den übergebenen Hashwert des Postfachs zurück, -1 bei Fehlschlag. */
	public static long getTimeStamp(String folderName, String mailMd5) {

		if (TextUtils.isEmpty(mailMd5))
			return -1;

		while (folderName.contains("/")) {
			folderName = folderName.replace("/", "");
		}
		
		// The timestamp comes from a separate "timeStamp" file, not from the globalUids or
		// mailObjects files of the folder.
		File dataFile = getFile("mails/" + folderName, "timeStamp", mailMd5);

		long time;

		try {
			time = getTimeStamp(dataFile);
		} catch (Exception e) {
			time = -1;
		}

		return time;
	}
	
	
	/** Liefert den Timestamp, zu dem die Werbung in der Inbox das letzte Mal nachgeladen wurde */
	public static long getInboxAdLastLoaded(Account account) {
		// Defaults to 0 when nothing has been stored, so a never-loaded ad counts as loaded at the
		// epoch.
		return MailApp.getInstance().getPrefs().getLong("inboxAdLastLoaded_" + account.getMailMd5(), 0);
	}
	
	
	/** Setzt den Timestamp, zu dem die Werbung in der Inbox das letzte Mal nachgeladen wurde */
	public static void setInboxAdLastLoaded(Account account, long updateTimeStamp) {
		
		// Skips storing when the hash is empty, so no shared "inboxAdLastLoaded_" key is written;
		// the getter does not check and reads that key.
		if (TextUtils.isEmpty(account.getMailMd5()))
			return;
		
		MailApp.getInstance().getPrefs().edit().putLong("inboxAdLastLoaded_" + account.getMailMd5(), updateTimeStamp).apply();
	}


	/** Liefert das Dateiobjekt für den Cache der Mailobjekte */
	private static File getMailObjectsCacheFile(String folderName, String mailMd5) {
		return getFile("mails/" + folderName, "mailObjects", mailMd5);
	}




	/** Löscht den für die übergebenen Ordner in der Map die übergebenen MailObjekte aus dem Cache */
	public static void deleteMailObjects(Map<String, List<MailObject>> mailsPerFolder, String mailMd5) {

		for (String folderName : mailsPerFolder.keySet()) {
			Map<String, MailObject> cachedMails = getCurrentMailObjectsFromCache(folderName, mailMd5);
			// Removal goes by the values' equals, so only cached objects equal to the passed ones
			// are dropped; the map keys play no part.
			cachedMails.values().removeAll(mailsPerFolder.get(folderName));	// Löschen
			writeCurrentMailObjectsToCache(folderName, cachedMails, mailMd5);
		}
	}

	
	/** Löscht für die übergebenen GlobalUIDs aus dem Cache **/
	public static void deleteGlobalUIds(Map<String, List<String>> uidsPerFolder, String mailMd5) {

		for (String folderName : uidsPerFolder.keySet()) {
			List<String> cachedUids = getGlobalUidsFromCache(folderName, mailMd5);
			// removeAll deletes every occurrence of each given UID, including duplicates.
			cachedUids.removeAll(uidsPerFolder.get(folderName));	// Löschen
			writeGlobalUidsToCache(folderName, cachedUids, mailMd5);
		}
	}
	
	
	/** Liefert eine Liste von GlobalUIDs, gegeben durch ein JSON-Objekt vom Server und dem Hashwert des Postfachs */
	public static List<String> getGlobalUids(JsonElement elem, String mailMd5) {
		List<String> result = new ArrayList<>();
		
		if (elem != null) {
			JsonArray tmpUniqueIds = JsonHelper.getArray(elem, "uniqueIds");
			if (tmpUniqueIds != null) {
				List<String> uniqueIdsAsStringList = Compressing.decompressUniqueIds(tmpUniqueIds);
				for (String uid : uniqueIdsAsStringList) {
					// Every UID is prefixed with the Base64 of the mailbox hash and a "|", making
					// UIDs from different mailboxes distinct.
					String encoded = Base64.encodeToString(mailMd5.getBytes(), Base64.NO_WRAP);
					result.add(encoded + "|" + uid);
				}
			}
		}
		
		return result;
	}


	/** Speichert für den übergebenen Ordnerträger und die übergebene Mail-Uid, dass auf das Mailobjekt bezogen weiterhin die Bilder angezeigt werden sollen */
	public static void setUserClickedOnShowEmbeddedImages(String folderName, String uid) {

		String mailMd5 = AccountDetails.getSelectedAccount().getMailMd5();

		SharedPreferences.Editor editor = MailApp.getInstance().getSharedPreferences("de.mailde.app.images", Context.MODE_PRIVATE).edit();
		// The key combines the selected mailbox hash, folder name and UID, so permission is per
		// mail and per account.
		editor.putBoolean(mailMd5 + "@embeddedImages_" + folderName + "_" + uid, true);
		editor.apply();
	}


	/** Liefert für den übergebenen Ordnerträger und die übergebene Mail-Uid, ob das Anzeigen der Bilder bereits erlaubt wurde */
	public static boolean getUserClickedOnShowEmbeddedImages(String folderName, String uid) {

		String mailMd5 = AccountDetails.getSelectedAccount().getMailMd5();

		SharedPreferences settings = MailApp.getInstance().getSharedPreferences("de.mailde.app.images", Context.MODE_PRIVATE);
		// Returns false when the user has not allowed embedded images for this mail.
		return settings.getBoolean(mailMd5 + "@embeddedImages_" + folderName + "_" + uid, false);
	}


	/** Speichert für den übergebenen Ordnerträger und die übergebene Mail-Uid, dass auf das Mailobjekt bezogen weiterhin die Bilder angezeigt werden sollen */
	public static void setUserClickedOnShowExternalImages(String folderName, String uid) {

		String mailMd5 = AccountDetails.getSelectedAccount().getMailMd5();

		SharedPreferences.Editor editor = MailApp.getInstance().getSharedPreferences("de.mailde.app.images", Context.MODE_PRIVATE).edit();
		// Separate "externalImages" key, so allowing external images does not allow embedded ones
		// and vice versa.
		editor.putBoolean(mailMd5 + "@externalImages_" + folderName + "_" + uid, true);
		editor.apply();
	}


	/** Liefert für den übergebenen Ordnerträger und die übergebene Mail-Uid, ob das Anzeigen der Bilder bereits erlaubt wurde */
	public static boolean getUserClickedOnShowExternalImages(String folderName, String uid) {

		String mailMd5 = AccountDetails.getSelectedAccount().getMailMd5();

		SharedPreferences settings = MailApp.getInstance().getSharedPreferences("de.mailde.app.images", Context.MODE_PRIVATE);
		return settings.getBoolean(mailMd5 + "@externalImages_" + folderName + "_" + uid, false);
	}
	
	
	/** Aktualisiert die Map von Ordnern, deren Inhalte im Cache aktualisiert werden sollen */
	public static void updateMultipleFolders(Map<String, List<MailObject>> updateObjectsMap, String mailMd5) {
		
		for (String folderName : updateObjectsMap.keySet()) {
			
			// Aus Cache einlesen
			Map<String, MailObject> cachedMails = getCurrentMailObjectsFromCache(folderName, mailMd5);
			
			// Aktualisiertes Objekt ersetzen
			for (MailObject mailObject : updateObjectsMap.get(folderName)) {
				// Only mails already cached are replaced; objects not in the cache are not added.
				if (cachedMails.containsKey(mailObject.getGlobalUId())) {
					cachedMails.put(mailObject.getGlobalUId(), mailObject);
				}
			}
			
			// in Cache schreiben
			writeCurrentMailObjectsToCache(folderName, cachedMails, mailMd5);
		}
		
	}
}
