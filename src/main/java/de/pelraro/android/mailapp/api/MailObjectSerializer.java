/*
 * Builds MailObject lists from a response holding "mailheaders" and "bodys" objects keyed by mail
 * id, in the order of a list of ids shaped "encodedFolder|uid". The first variant decodes the
 * folder from each id and prefers a header stored under the full id. The second variant uses one
 * passed-in folder for all ids. Mails whose header is null or prints as empty are dropped, and a
 * null response gives an empty list.
 */
package de.pelraro.android.mailapp.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.pelraro.android.mailapp.mail.MailObject;

import java.util.ArrayList;
import java.util.List;

public class MailObjectSerializer {

    /**
     * This method creates a list of mailobjects from the json response
     *
     * @param order    order of the uniqueIds of the mail
     * @param data     json response
     * @return         a list of mailobjects with the content and header of a mail
     */
    public static List<MailObject> getMailObjectsFromJson(List<String> order, JsonElement data){

        List<MailObject> mailObjects = new ArrayList<>();

        if(data != null) {
            for(String mailuid : order){
                // Ids starting with "inl_ad" are skipped. Every other id must contain "|", or
                // reading index 1 throws.
                if(!mailuid.startsWith("inl_ad")) {
                    String path = mailuid.split("[|]")[0];
                    String mailUID = mailuid.split("[|]")[1];
                    // The part before "|" is Base64 without line wraps; its decoded bytes become
                    // the folder name in the platform default charset.
                    String folder = new String(Base64.decode(path.getBytes(), Base64.NO_WRAP));
                    MailObject mail;

                    // A header stored under the full "path|uid" key gives a MailObject with only
                    // the id and header. Otherwise the lookup falls back to the bare uid together
                    // with its body.
                    if (JsonHelper.getObject(data, "mailheaders").has(mailuid)) {
                        JsonElement elem = JsonHelper.getObject(data, "mailheaders").get(mailuid);
                        mail = new MailObject(mailuid, elem, null);
                    } else {
                        mail = getMailObject(data, mailUID, folder);
                    }

                    if (mail.getHeader() != null && !TextUtils.isEmpty(mail.getHeader().toString())) {
                        mailObjects.add(mail);
                    }
                }

            }
        }

        return mailObjects;
    }

    public static List<MailObject> getMailObjectsFromJson(List<String> order, JsonElement data, String folder){

        List<MailObject> mailObjects = new ArrayList<>();

        if(data != null) {
            for(String mailuid : order){
                    // There is no "inl_ad" filter and no folder decoding here; the folder argument
                    // applies to every id.
                    String mailUID = mailuid.split("[|]")[1];
                    MailObject mail = getMailObject(data, mailUID, folder);

                    if (mail.getHeader() == null || TextUtils.isEmpty(mail.getHeader().toString())) {
                        continue;
                    }

                    mailObjects.add(mail);

            }
        }

        return mailObjects;
    }

    private static MailObject getMailObject(JsonElement data, String mailUID, String folder){

        JsonElement header = JsonHelper.getObject(data, "mailheaders").get(mailUID);
        JsonObject body = JsonHelper.getObject(data, "bodys");
        // The body is the JSON text of the entry, so a string body keeps its quotes, and a missing
        // body gives "".
        String mailbody =  body.has(mailUID) ? body.get(mailUID).toString() : "";

        // A uid that still contains "|" uses the constructor without a folder.
        if(mailUID.contains("|")){
            return new MailObject(mailUID, header, mailbody);
        }
        return new MailObject(folder, mailUID,  header, mailbody);
    }

}
