/*
 * Parses folder-list JSON into FolderObjects: first the six standard folders in a fixed order,
 * then each customer folder. It writes the list to a cache file when a file name is given.
 * createCacheFile collects the JSON objects and marks each one as standard or customer in a map.
 * createFolders reads each object's fields and uses that map to set the customer flag.
 */
package de.pelraro.android.mailapp.api;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.pelraro.android.mailapp.cache.mail.MailFolderCache;
import de.pelraro.android.mailapp.mailfolder.FolderObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailFolderSerializer {

    public static List<FolderObject> createCacheFile(String data, String file){

        // The input must be an object with "standardFolders" holding INBOX, Bulk, Drafts, Sent,
        // Spam and Trash, plus a "customerFolders" array. A missing key throws instead of giving a
        // shorter list.
        JsonElement folder = new JsonParser().parse(data);
        List<JsonObject> elems = new ArrayList<>();
        // Keys use JsonObject equality, which compares members, so two folders with identical JSON
        // share one entry and take the value put last.
        Map<JsonObject, Boolean> folderMap = new HashMap<>();

        // Add standardfolders
        JsonElement std = folder.getAsJsonObject().get("standardFolders");
        elems.add(std.getAsJsonObject().get("INBOX").getAsJsonObject());
        elems.add(std.getAsJsonObject().get("Bulk").getAsJsonObject());
        elems.add(std.getAsJsonObject().get("Drafts").getAsJsonObject());
        elems.add(std.getAsJsonObject().get("Sent").getAsJsonObject());
        elems.add(std.getAsJsonObject().get("Spam").getAsJsonObject());
        elems.add(std.getAsJsonObject().get("Trash").getAsJsonObject());

        // Packe Standardfolders in Map, Wert ist immer "false" (Standardordner)
        folderMap.put(std.getAsJsonObject().get("INBOX").getAsJsonObject(),false);
        folderMap.put(std.getAsJsonObject().get("Bulk").getAsJsonObject(), false);
        folderMap.put(std.getAsJsonObject().get("Drafts").getAsJsonObject(), false);
        folderMap.put(std.getAsJsonObject().get("Sent").getAsJsonObject(), false);
        folderMap.put(std.getAsJsonObject().get("Spam").getAsJsonObject(), false);
        folderMap.put(std.getAsJsonObject().get("Trash").getAsJsonObject(), false);

        // Add cutomerfolders
        JsonArray cus = folder.getAsJsonObject().get("customerFolders").getAsJsonArray();
        for(int i = 0; i < cus.size(); i++){
            elems.add(cus.get(i).getAsJsonObject());
            // Packe Kundenordner in Map, Wert ist immer "true" (Unterordner)
            folderMap.put(cus.get(i).getAsJsonObject(), true);
        }

        ArrayList<FolderObject> folders = createFolders(elems, folderMap);

        // A null or empty file name skips writing, and the list is returned either way.
        if(!TextUtils.isEmpty(file)) {
            MailFolderCache.write(folders, file);
        }

        return folders;
    }

    private static ArrayList<FolderObject> createFolders(List<JsonObject> elems, Map<JsonObject, Boolean> folderMap){

        ArrayList<FolderObject> folders = new ArrayList<>();

        for(JsonObject obj : elems){
            // Every field except localName must be present; localName defaults to "". The message
            // counts stay as strings.
            String globalName = obj.get("globalName").getAsString();
            String localName = obj.has("localName") ? obj.get("localName").getAsString() : "";
            String messages = obj.get("noOfMessages").getAsString();
            String recent = obj.get("noOfRecent").getAsString();
            String unseen = obj.get("noOfUnseen").getAsString();
            String color = obj.get("color").getAsString();
            boolean hasChildren = obj.get("hasChildren").getAsBoolean();
            // Every object in elems was put into the map, so this lookup always finds an entry
            // before it is unboxed.
            boolean isCustomerFolder = folderMap.get(obj);
            boolean isSelectable = obj.get("isSelectable").getAsBoolean();

            folders.add(new FolderObject(globalName,localName,messages,recent,unseen,color, hasChildren, isSelectable, isCustomerFolder));
        }

        return folders;

    }
}
