/*
 * Models one server mail, or an inbox ad shaped like a mail, as an id, a folder, a JSON header and
 * an HTML body. The globalId joins the Base64 folder name and the id with "|", and equals and
 * hashCode use only that. Flags, addresses and the timestamp are read from the header. The header
 * and body are the input for building quoted reply and forward texts. Custom serialization stores
 * the header as JSON text and parses it back on read.
 */
package de.pelraro.android.mailapp.mail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.api.JsonHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MailObject implements Serializable {

    private static final long serialVersionUID = -1; // needed for Serializable
    private String id; // mail ID for identifying the mail on server
    private String folderName; // folder where the mail can be found on server
    /**
     * Server JSON for a mail (flags, addresses, rawInternalDateTS, subject); for an ad it holds
     * the ad object with position, sender, icons and tracking URLs.
     */
    private JsonElement header;
    private String body;
    /**
     * Sole identity of the object; for example folder "INBOX" and id "42" give "SU5CT1g=|42".
     */
    private String globalId;
    /**
     * Only stored and serialized by this class; callers read and set it.
     */
    private boolean removedExternalResources;
    private boolean forceLoadImages;

    public MailObject() {

    }

    /**
     * Builds an ad entry whose id and globalId are both "inl_ad" plus the ad's position, for
     * example position 3 gives "inl_ad3", so isInboxAd and equals work on it.
     */
    public static MailObject createMailObjectFromAd(JsonElement ad) {
        MailObject mailObject = new MailObject();
        mailObject.folderName = "INBOX";
        mailObject.globalId = "inl_ad" + ad.getAsJsonObject().get("position").getAsInt();
        mailObject.id = mailObject.globalId;
        mailObject.header = ad;
        return mailObject;
    }

    /**
     * Parses a globalId of the form "<Base64 folder>|<id>", the format built by the four-argument
     * constructor, or an ad's "inl_ad<position>". Any other globalId without "|" throws an
     * ArrayIndexOutOfBoundsException, and a null globalId throws a NullPointerException.
     */
    public MailObject(String globalId, JsonElement header, String body) throws IllegalArgumentException {
        this.globalId = globalId;
        this.header = header;
        // A null body becomes "", so hasBody is false but getOriginalText has a string to work on.
        this.body = body == null ? "" : body;
        if(globalId.startsWith("inl_ad")){
            this.id = globalId;
            this.folderName ="";
        } else {
            // The pipe sits in a character class because a bare "|" is regex alternation; only the
            // first two parts are used, so any text after a second "|" is dropped from the id.
            String[] splitGlobalId = globalId.split("[|]");
            String base64Folder = splitGlobalId[0];
            this.id = splitGlobalId[1];

            // Reverses the NO_WRAP encoding done by the four-argument constructor, using the
            // platform default charset both ways.
            byte[] data = Base64.decode(base64Folder.getBytes(), Base64.NO_WRAP);
            this.folderName = new String(data);
        }
    }

    public MailObject(String folderName, String id, JsonElement header, String body) throws IllegalArgumentException {
        this.folderName = folderName;
        this.id = id;
        this.header = header;
        this.body = body == null ? "" : body;
        // Builds the "<Base64 folder>|<id>" form that the three-argument constructor splits apart.
        this.globalId = Base64.encodeToString(folderName.getBytes(), Base64.NO_WRAP) + "|" + id;
    }

    public boolean isInboxAd() {
        // Checks both fields because an ad can be built either by the factory or from an "inl_ad"
        // globalId.
        return (id != null && id.startsWith("inl_ad")) || (globalId != null && globalId.startsWith("inl_ad"));
    }

    public String getUId() {
        return id;
    }

    public String getGlobalUId() {
        return globalId;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean hasHeader() {
        return header != null && !TextUtils.isEmpty(header.toString());
    }

    public JsonElement getHeader() {
        return header;
    }

    public void setHeader(JsonElement header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public String getNonNullBody() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean hasBody() {
        return body != null && !body.equals("");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MailObject) {
            MailObject mail = (MailObject) obj;


            // Comparing globalId alone makes the same mail equal whatever its header or body
            // state, and hashCode hashes the same field to match.
            return mail.globalId.equals(globalId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(globalId);
    }

    /**
     * The ad getters assume an ad header; a missing key makes get return null and the following
     * call throws.
     */
    public int getAdPosition() {
        return header.getAsJsonObject().get("position").getAsInt();
    }
    public String getAdSender() {
        return header.getAsJsonObject().get("sender").getAsString();
    }
    public String getAdSubject() {
        return header.getAsJsonObject().get("subject").getAsString();
    }

    public String getAdPreview() {
        return header.getAsJsonObject().get("preview").getAsString();
    }

    public String getAdIcon() {
        // Prefers the "high" icon, then "low", and returns "" when icons has neither.
        if(header.getAsJsonObject().get("icons").getAsJsonObject().has("high")) {
            return header.getAsJsonObject().get("icons").getAsJsonObject().get("high").getAsString();
        } else if(header.getAsJsonObject().get("icons").getAsJsonObject().has("low")) {
            return header.getAsJsonObject().get("icons").getAsJsonObject().get("low").getAsString();
        } else {
            return "";
        }

    }

    public String getAdPromoText() {
        return header.getAsJsonObject().get("promotext").getAsString();
    }

    public String getAdContentUrl() { return header.getAsJsonObject().get("contentUrl").getAsString(); }

    public String getAdDeleteUrl() { return header.getAsJsonObject().get("tracking").getAsJsonObject().get("delete").getAsString(); }

    public String getAdClickUrl() { return header.getAsJsonObject().get("tracking").getAsJsonObject().get("click").getAsString(); }

    public String getAdDisplayUrl() { return header.getAsJsonObject().get("tracking").getAsJsonObject().get("display").getAsString(); }

    @Override
    public String toString() {
        // An ad id is returned unchanged, while a mail id gets a "Uid_" prefix.
        if (id.startsWith("inl_ad")) {
            return id;
        } else {
            return "Uid_" + id;
        }
    }

    public boolean isSeen() {
        return hasFlag("\\Seen");
    }

    public boolean isFlagged() {
        return hasFlag("\\Flagged");
    }

    /**
     * Scans the flags array linearly for an exact match; a null header or an absent array counts
     * as not set.
     */
    private boolean hasFlag(String flagName) {
        if(header == null)
            return false;
        JsonArray flags = JsonHelper.getArray(header, "flags");
        if(flags == null)
            return false;
        for(int i = 0; i < flags.size(); ++i) {
            String flag = flags.get(i).getAsString();
            if(flag != null && flag.equals(flagName)) {
                return true;
            }
        }
        return false;
    }

    public void setFlag(String flagName, boolean isSet) {
        // A null or non-object header is replaced by an empty object, which drops any content.
        if(header == null || !header.isJsonObject())
            header = new JsonObject();

        // When the header has no flags key, the array is attached after the add below, so the new
        // flag is kept in the header.
        JsonArray flags = JsonHelper.getArray(header, "flags");
        if (isSet) {
            // Adding is idempotent: the flag is appended only if no equal entry exists.
            boolean found = false;
            for (int i = 0; i < flags.size(); ++i) {
                String flag = flags.get(i).getAsString();
                if (flag.equals(flagName)) {
                    found = true;
                }
            }
            if (!found)
                flags.add(flagName);

            if (!header.getAsJsonObject().has("flags"))
                header.getAsJsonObject().add("flags", flags);
        } else {
            // Clearing rebuilds the array without any entry equal to flagName, so duplicate copies
            // are removed as well.
            JsonArray newFlags = new JsonArray();
            for(int i = 0; i < flags.size(); ++i) {
                String flag = flags.get(i).getAsString();
                if(!flag.equals(flagName)) {
                    newFlags.add(flag);
                }
            }
            header.getAsJsonObject().add("flags", newFlags);
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject(id);
        out.writeObject(folderName);
        // The header is written as JSON text and rebuilt by JsonParser in readObject; a null
        // header is written as null and stays null.
        out.writeObject(header == null ? null : header.toString());
        out.writeObject(body);
        out.writeObject(globalId);
        out.writeBoolean(removedExternalResources);
        out.writeBoolean(forceLoadImages);
    }

    /**
     * Fields must be read in exactly the order writeObject writes them.
     */
    private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, IOException {
        id = (String) in.readObject();
        folderName = (String) in.readObject();
        Object headerAsObject = in.readObject();
        if(headerAsObject != null) header = new JsonParser().parse((String) headerAsObject);
        body = (String) in.readObject();
        globalId = (String) in.readObject();
        removedExternalResources  = in.readBoolean();
        forceLoadImages = in.readBoolean();
    }

    /**
     * Ads count as loaded with no body; a mail needs both a header and a non-empty body.
     */
    public boolean isLoaded() {
        return isInboxAd() || (hasHeader() && hasBody());
    }

    /**
     * Turns the HTML body into "> " quoted plain text and needs a non-null body.
     */
    private String getOriginalText() {
        StringBuilder result = new StringBuilder();
        String text = body;
        // The lazy [\W\w]*? matches across line breaks and stops at the first closing tag, so each
        // style block is removed on its own.
        text = text.replaceAll("<style type=\"text/css\">[\\W\\w]*?</style>", "");
        String[] lines = text.split("\n");
        // Trims each line before HTML conversion, so source indentation does not reach the quoted
        // text.
        for(int i = 0; i < lines.length; ++i)
            lines[i] = lines[i].trim();

        text = Html.fromHtml(TextUtils.join("\n", lines)).toString();

        // Html.fromHtml leaves U+FFFC object-replacement characters for embedded objects; they
        // become line breaks before the text is split for quoting.
        String[] newLines = text.replace('\ufffc','\n').split("\n");
        for(String line : newLines) {
            result.append("> ").append(line).append("\n");
        }

        return result.toString();
    }

    /**
     * Begins with two blank lines, then a quoted header block (from, to, optional cc, date,
     * subject) followed by the quoted body.
     */
    public String getForwardMessage(Context context) {
        StringBuilder stringBuilder = new StringBuilder("\n\n");

        // add the forward header
        stringBuilder.append("> ").append(context.getString(R.string.forward_header)).append("\n>\n");

        // add the from
        if(JsonHelper.has(header, "fromName")) {
            // The sender shown is fromName when present, else fromEmail, else an empty value.
            stringBuilder.append("> ").append(context.getString(R.string.print_from, JsonHelper.getString(header,"fromName"))).append("\n");
        } else if(JsonHelper.has(header, "fromEmail")) {
            stringBuilder.append("> ").append(context.getString(R.string.print_from, JsonHelper.getString(header,"fromEmail"))).append("\n");
        } else {
            stringBuilder.append("> ").append(context.getString(R.string.print_from, "")).append("\n");
        }

        // add the to
        stringBuilder.append("> ").append(context.getString(R.string.print_to, JsonHelper.getString(header,"to"))).append("\n");

        // add the cc
        String cc = JsonHelper.getString(header,"cc");
        // The cc line is left out when the header's cc text is empty.
        if(!cc.equals("")) {
            stringBuilder.append("> ").append(context.getString(R.string.print_copy, cc)).append("\n");
        }

        // add the date
        String timestampMailString = JsonHelper.getString(header,"rawInternalDateTS");
        Calendar dateMail = Calendar.getInstance();
        // rawInternalDateTS holds seconds, so it is multiplied by 1000 into milliseconds; for
        // example "1500000000" becomes 1500000000000. A non-numeric value throws
        // NumberFormatException.
        dateMail.setTimeInMillis(Long.parseLong(timestampMailString) * 1000);
        // Formats in the device default locale and time zone as "dd.MM.yyyy - HH:mm".
        String dateString = new SimpleDateFormat("dd.MM.yyyy - HH:mm", Locale.getDefault()).format(dateMail.getTime());
        stringBuilder.append("> ").append(context.getString(R.string.print_date, dateString)).append("\n");

        // add the subject
        stringBuilder.append("> ").append(context.getString(R.string.print_subject, JsonHelper.getString(header,"subject"))).append("\n");

        // add empty quoted lines
        stringBuilder.append("> \n> \n");

        stringBuilder.append(getOriginalText());

        return stringBuilder.toString();
    }

    /**
     * Builds two blank lines, one quoted intro naming the date and sender, two quoted empty lines,
     * and then the quoted body.
     */
    public String getReplyText(Context context) {
        StringBuilder stringBuilder = new StringBuilder("\n\n");

        String timestampMailString = JsonHelper.getString(header,"rawInternalDateTS");
        Calendar dateMail = Calendar.getInstance();
        dateMail.setTimeInMillis(Long.parseLong(timestampMailString) * 1000);
        String dateString = new SimpleDateFormat("dd.MM.yyyy - HH:mm", Locale.getDefault()).format(dateMail.getTime());

        String fromName = JsonHelper.getString(header,"fromName");
        String fromEmail = JsonHelper.getString(header,"fromEmail");

        EmailNamePair fromPair = new EmailNamePair(fromEmail, fromName);

        String senderString;
        // Uses the display name, and falls back to the address when the name is empty or null.
        if(TextUtils.isEmpty(fromPair.name)) {
            senderString = fromPair.email;
        } else {
            senderString = fromPair.name;
        }

        stringBuilder.append("> ").append(context.getString(R.string.reply_header, dateString, senderString)).append("\n>\n>\n");

        stringBuilder.append(getOriginalText());

        return stringBuilder.toString();
    }

    /**
     * Returns the cc entries and, when addTo is set, the to entries whose address is not in
     * ignoreEmails. A null ignoreEmails adds no to entries at all.
     */
    public ArrayList<EmailNamePair> getCcPairs(boolean addTo, List<String> ignoreEmails) {
        ArrayList<EmailNamePair> result = new ArrayList<>();

        if(JsonHelper.has(header, "ccArray")) {
            JsonArray ccArray = JsonHelper.getArray(header, "ccArray");
            for (int i = 0; i < ccArray.size(); ++i) {
                JsonObject partialMail = ccArray.get(i).getAsJsonObject();
                String email = JsonHelper.getString(partialMail, "mail");
                String name = JsonHelper.getString(partialMail, "name");
                result.add(new EmailNamePair(email, name));
            }
        }

        if(addTo && JsonHelper.has(header, "toArray")) {
            JsonArray toArray = JsonHelper.getArray(header, "toArray");
            for(int i = 0; i < toArray.size(); ++i) {
                JsonObject partialMail = toArray.get(i).getAsJsonObject();
                // Unlike the cc loop, this reads mail and name directly from the JSON object, so
                // each to entry must have both keys as non-null strings.
                String email = partialMail.get("mail").getAsString();
                String name = partialMail.get("name").getAsString();
                if(ignoreEmails != null && !ignoreEmails.contains(email))
                    result.add(new EmailNamePair(email, name));
            }
        }

        return result;
    }

    /**
     * Collects the toArray entries in header order and returns an empty list when the key is
     * absent.
     */
    public ArrayList<EmailNamePair> getToPairs() {
        ArrayList<EmailNamePair> result = new ArrayList<>();

        if(JsonHelper.has(header, "toArray")) {
            JsonArray toArray = JsonHelper.getArray(header, "toArray");
            for(int i = 0; i < toArray.size(); ++i) {
                JsonObject partialMail = toArray.get(i).getAsJsonObject();
                String email = JsonHelper.getString(partialMail, "mail");
                String name = JsonHelper.getString(partialMail, "name");
                result.add(new EmailNamePair(email, name));
            }
        }

        return result;
    }

    /**
     * Same pattern as getToPairs, reading the bccArray key.
     */
    public ArrayList<EmailNamePair> getBccPairs() {
        ArrayList<EmailNamePair> result = new ArrayList<>();

        if(JsonHelper.has(header, "bccArray")) {
            JsonArray bccArray = JsonHelper.getArray(header, "bccArray");
            for(int i = 0; i < bccArray.size(); ++i) {
                JsonObject partialMail = bccArray.get(i).getAsJsonObject();
                String email = JsonHelper.getString(partialMail, "mail");
                String name = JsonHelper.getString(partialMail, "name");
                result.add(new EmailNamePair(email, name));
            }
        }

        return result;
    }

    public boolean isRemovedExternalResources() {
        return removedExternalResources;
    }

    public void setRemovedExternalResources(boolean removedExternalResources) {
        this.removedExternalResources = removedExternalResources;
    }

    /**
     * Kept only as state here; it is written and read by writeObject and readObject with the other
     * fields.
     */
    public boolean isForceLoadImages() {
        return forceLoadImages;
    }

    public void setForceLoadImages(boolean forceLoadImages) {
        this.forceLoadImages = forceLoadImages;
    }
}
