// Stand-in for the provider's API server: a local in-memory backend answering every endpoint the app calls.
package localapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Start with {@link #start(int, Path)}; the public instance methods after the handlers are hooks for tests. */
public final class LocalApiServer {
    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    static final List<String> STANDARD = List.of("INBOX", "Bulk", "Drafts", "Sent", "Spam", "Trash");
    static final List<String> FLAGS = List.of("\\Seen", "\\Flagged", "\\Answered", "$Forwarded");
    static final long MAX_ATTACHMENTS = 25L << 20;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // folder names sort parents first: "a" < "a/b" < "a b"
    private static final Comparator<String> FOLDER_ORDER = Comparator.comparing(s -> s.replace('/', '\0'));

    private final HttpServer http;
    private final ExecutorService pool;
    /**
     * Accounts, mails, files and tokens live only in memory and are lost on stop; nothing is
     * written back to the data file, whereas the provider's service keeps its data.
     */
    private final Map<String, Acc> accounts = new LinkedHashMap<>();
    private final Map<String, Token> access = new HashMap<>();
    private final Map<String, Token> refresh = new HashMap<>();
    private boolean maintenance, clientRefused;
    private int updateMessage;
    private long tokenLifetime = 3600;
    private int serial = 1000;
    private final Map<String, Map<String, String>> received = new HashMap<>();

    private static final class Token {
        final String value, email;
        long expires;

        Token(String value, String email, long expires) {
            this.value = value;
            this.email = email;
            this.expires = expires;
        }
    }

    private static final class Acc {
        String email, password, fullname, faxNumber, customerId;
        Map<String, String> addresses = new LinkedHashMap<>();
        List<String> smsNumbers = new ArrayList<>();
        long balance;
        int freeSms, freeFax, appStarts;
        boolean disabled;
        JsonObject meExtra = new JsonObject();
        Map<String, Folder> folders = new LinkedHashMap<>();
        Map<String, JsonObject> contacts = new LinkedHashMap<>();
        List<JsonObject> calendars = new ArrayList<>();
        List<JsonObject> events = new ArrayList<>();
        TreeSet<String> storageFolders = new TreeSet<>(FOLDER_ORDER);
        Map<Integer, SFile> files = new TreeMap<>();
        List<JsonObject> sent = new ArrayList<>();
        Map<String, String> devices = new LinkedHashMap<>();
        Set<String> payloads = new HashSet<>();
        List<String> purchases = new ArrayList<>();
    }

    private static final class Folder {
        String name, color = "black";
        int next = 1;
        Map<Integer, Mail> mails = new TreeMap<>();
    }

    private static final class Mail {
        int uid;
        long date;
        String fromName = "", fromEmail = "", subject = "", text = "", html, messageId, replyTo = "";
        List<String[]> to = new ArrayList<>(), cc = new ArrayList<>(), bcc = new ArrayList<>();
        Set<String> flags = new LinkedHashSet<>();
        List<Att> atts = new ArrayList<>();

        Mail copy() {
            Mail m = new Mail();
            m.date = date;
            m.fromName = fromName;
            m.fromEmail = fromEmail;
            m.subject = subject;
            m.text = text;
            m.html = html;
            m.messageId = messageId;
            m.replyTo = replyTo;
            m.to = to;
            m.cc = cc;
            m.atts = atts;
            return m;
        }
    }

    private record Att(String filename, String type, String section, String cid, byte[] data) {
    }

    private static final class SFile {
        int id;
        String folder, filename, type, shareToken;
        byte[] data;
        long ts;
        boolean trashed;
    }

    private record Resp(int code, String type, byte[] body) {
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Multipart.Part> files = new ArrayList<>();
        HttpExchange ex;
        Acc a;

        String s(String key) {
            return p.getOrDefault(key, "");
        }
    }

    private LocalApiServer(int port, Path dataFile) throws IOException {
        load(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
        // Listens on the loopback address only, so the share links and the payments page it hands
        // out open only on this machine, unlike the provider's public addresses.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localapi");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the start data of dataFile. */
    public static LocalApiServer start(int port, Path dataFile) throws IOException {
        return new LocalApiServer(port, dataFile);
    }

    /** Args: port (default 8080), data file (default stubs/localapi/startdata.json). */
    public static void main(String[] args) throws IOException {
        LocalApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of(args.length > 1 ? args[1] : "stubs/localapi/startdata.json"));
        System.out.println("Local API server listening on " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL with trailing slash, as the app's mailapp.api property wants it. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- start data

    private void load(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject j = e.getAsJsonObject();
            Acc a = new Acc();
            a.email = str(j, "email");
            a.password = str(j, "password");
            a.fullname = str(j, "fullname");
            a.faxNumber = str(j, "faxNumber");
            a.customerId = String.valueOf(++serial);
            a.balance = j.has("balance") ? j.get("balance").getAsLong() : 0;
            a.freeSms = j.has("freeSms") ? j.get("freeSms").getAsInt() : 0;
            a.freeFax = j.has("freeFax") ? j.get("freeFax").getAsInt() : 0;
            a.addresses.put("0", a.email);
            if (j.has("aliases")) j.getAsJsonObject("aliases").entrySet().forEach(x -> a.addresses.put(x.getKey(), x.getValue().getAsString()));
            if (j.has("smsNumbers")) j.getAsJsonArray("smsNumbers").forEach(x -> a.smsNumbers.add(x.getAsString()));
            if (j.has("me")) a.meExtra = j.getAsJsonObject("me");
            for (String s : STANDARD) folder(a, s, "black");
            for (JsonElement f : arr(j, "folders")) folder(a, str(f.getAsJsonObject(), "name"), f.getAsJsonObject().has("color") ? str(f.getAsJsonObject(), "color") : "black");
            List<JsonObject> mails = new ArrayList<>();
            arr(j, "mails").forEach(m -> mails.add(m.getAsJsonObject()));
            mails.sort(Comparator.comparingLong(m -> time(str(m, "date"))));
            for (JsonObject m : mails) store(a, str(m, "folder"), dataMail(m));
            for (JsonElement c : arr(j, "contacts")) {
                JsonObject contact = c.getAsJsonObject().deepCopy();
                if (!contact.has("id")) contact.addProperty("id", String.valueOf(++serial));
                for (String k : List.of("firstname", "surname", "displayName")) if (!contact.has(k)) contact.addProperty(k, "");
                for (String k : List.of("mailAddresses", "mobilePhones", "phones", "faxes", "addresses", "dates", "instantMessengers", "socialNetworks", "websites")) {
                    if (!contact.has(k)) contact.add(k, new JsonArray());
                }
                a.contacts.put(str(contact, "id"), contact);
            }
            for (JsonElement c : arr(j, "calendars")) {
                JsonObject cal = c.getAsJsonObject();
                a.calendars.add(o("uri", str(cal, "uri"), "displayName", str(cal, "displayName"), "color", str(cal, "color"), "order", str(cal, "order")));
                for (JsonElement ev : arr(cal, "events")) {
                    JsonObject d = ev.getAsJsonObject();
                    JsonObject event = newEvent(str(cal, "uri"), d.has("uid") ? str(d, "uid") : UUID.randomUUID().toString());
                    for (String k : List.of("summary", "description", "location", "url", "comment")) if (d.has(k)) event.addProperty(k, str(d, k));
                    event.addProperty("startTimestamp", time(str(d, "start")));
                    event.addProperty("endTimestamp", time(str(d, "end")));
                    event.addProperty("allDay", d.has("allDay") && d.get("allDay").getAsBoolean() ? 1 : 0);
                    if (d.has("rrule")) event.add("rrule", d.get("rrule"));
                    if (d.has("alarms")) event.add("alarms", d.get("alarms"));
                    a.events.add(event);
                }
            }
            JsonObject storage = j.has("storage") ? j.getAsJsonObject("storage") : new JsonObject();
            arr(storage, "folders").forEach(f -> a.storageFolders.add(f.getAsString()));
            for (JsonElement f : arr(storage, "files")) {
                JsonObject d = f.getAsJsonObject();
                byte[] bytes = d.has("base64") ? Base64.getDecoder().decode(str(d, "base64")) : str(d, "text").getBytes(StandardCharsets.UTF_8);
                addFile(a, str(d, "folder"), str(d, "filename"), null, bytes);
            }
            accounts.put(a.email.toLowerCase(), a);
        }
    }

    private Mail dataMail(JsonObject m) {
        Mail mail = new Mail();
        String[] from = addrs(str(m, "from")).get(0);
        mail.fromName = from[0];
        mail.fromEmail = from[1];
        mail.to = addrs(str(m, "to"));
        mail.cc = addrs(str(m, "cc"));
        mail.subject = str(m, "subject");
        mail.text = str(m, "text");
        mail.html = m.has("html") ? str(m, "html") : null;
        mail.date = time(str(m, "date"));
        mail.messageId = "<" + (++serial) + "@localapi>";
        arr(m, "flags").forEach(f -> mail.flags.add(f.getAsString()));
        for (JsonElement x : arr(m, "attachments")) {
            JsonObject at = x.getAsJsonObject();
            byte[] bytes = at.has("base64") ? Base64.getDecoder().decode(str(at, "base64")) : str(at, "text").getBytes(StandardCharsets.UTF_8);
            addAtt(mail, str(at, "filename"), null, bytes);
        }
        return mail;
    }

    /** A time of the start data: "2024-06-03T10:00" (local), "+2T10:00" / "-1T09:30" (days from today), or epoch seconds. */
    private static long time(String s) {
        if (s.matches("-?\\d{5,}")) return Long.parseLong(s);
        if (s.matches("[+-]\\d+T\\d\\d:\\d\\d")) {
            int t = s.indexOf('T');
            LocalDateTime dt = LocalDate.now().plusDays(Long.parseLong(s.substring(0, t).replace("+", ""))).atTime(LocalTime.parse(s.substring(t + 1)));
            return dt.atZone(ZoneId.systemDefault()).toEpochSecond();
        }
        return LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try (ex) {
            Resp r;
            try {
                r = dispatch(ex);
            } catch (Exception e) {
                e.printStackTrace();
                r = json(500, err("server_error", String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) ex.getResponseBody().write(r.body);
        } catch (IOException ignored) {
        }
    }

    private Resp dispatch(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (ex.getRequestURI().getRawQuery() != null) Multipart.form(ex.getRequestURI().getRawQuery(), r.p);
        Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), r.p, r.files);
        synchronized (this) {
            received.put(path, new HashMap<>(r.p));
            if (maintenance) return json(503, o("error", "maintenance"));
            switch (path) {
                case "token":
                    return token(r);
                case "token/revoke":
                    access.remove(r.s("access_token"));
                    refresh.remove(r.s("refresh_token"));
                    return json(200, ok());
                case "app/checkversion":
                    return json(200, o("updateMessage", updateMessage));
                default:
            }
            if (path.startsWith("share/")) {
                for (Acc a : accounts.values()) {
                    for (SFile f : a.files.values()) if (path.substring(6).equals(f.shareToken)) return new Resp(200, f.type, f.data);
                }
                return json(404, o("error", "not_found"));
            }
            r.a = auth(ex);
            if (r.a == null && path.equals("push/deactivate") && accounts.containsKey(r.s("email").toLowerCase())) {
                accounts.get(r.s("email").toLowerCase()).devices.remove(r.s("deviceId"));
                return json(200, ok());
            }
            if (r.a == null) return json(401, o("error", "invalid_token"));
            if (r.a.disabled) return json(400, err("account_disabled", "The account is disabled"));
            Object out = route(path, r);
            return out instanceof Resp resp ? resp : json(200, (JsonElement) out);
        }
    }

    private Object route(String path, Req r) {
        Acc a = r.a;
        if (path.startsWith("mail/getinlineimage/uniqueId/")) return inlineImage(a, path.split("/"));
        return switch (path) {
            case "account/me" -> {
                if ("1".equals(r.s("countAppStart"))) a.appStarts++;
                yield me(a);
            }
            // Devices are only recorded here; no push notification is ever sent, not even when
            // deliverMail or mail/send adds a mail, whereas the provider notifies registered
            // devices.
            case "push/activate" -> {
                a.devices.remove(r.s("oldDeviceId"));
                a.devices.put(r.s("deviceId"), r.s("destinationFolder"));
                yield ok();
            }
            case "push/deactivate" -> {
                a.devices.remove(r.s("deviceId"));
                yield ok();
            }
            case "purchase/payload" -> {
                String payload = UUID.randomUUID().toString();
                a.payloads.add(payload);
                yield o("payload", payload);
            }
            case "purchase/verify" -> verifyPurchase(a, r);
            // A bare page with the name and the balance in units (thousandths divided by 1000, so
            // 2500 shows 2.50 with the default locale's decimal sign); no payment can be made from
            // it, unlike the provider's payments page.
            case "payments" -> new Resp(200, "text/html; charset=utf-8", ("<html><body><h1>" + a.fullname + "</h1><p>"
                    + String.format("%.2f", a.balance / 1000d) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            case "mail/folders" -> mailFolders(a);
            case "mail/list" -> mailList(a, r);
            case "mail/headers" -> {
                JsonObject hs = new JsonObject();
                for (String gid : r.s("globalMailIds").split(",")) {
                    Mail m = byGid(a, gid);
                    if (m != null) hs.add(gid, header(m));
                }
                yield o("mailheaders", hs);
            }
            case "mail/view" -> {
                Folder f = findFolder(a, r.s("folder"));
                Mail m = f == null ? null : f.mails.get(num(r.s("uniqueId")));
                if (m == null) yield o("error", "mail_not_found");
                m.flags.add("\\Seen");
                JsonObject out = o("body", body(m), "removedExternalResources", false, "forceLoadImages", 0);
                if ("1".equals(r.s("withHeader"))) out.add("mailheader", header(m));
                yield out;
            }
            case "mail/search" -> search(a, r);
            case "mail/setflag" -> {
                for (String gid : r.s("globalMailIds").split(",")) {
                    Mail m = byGid(a, gid);
                    if (m == null) continue;
                    if ("1".equals(r.s("status"))) m.flags.add(r.s("flag"));
                    else m.flags.remove(r.s("flag"));
                }
                yield ok();
            }
            case "mail/move" -> {
                Folder target = findFolder(a, r.s("targetFolder"));
                if (target == null) yield err("folder_not_found", r.s("targetFolder"));
                for (String gid : r.s("globalMailIds").split(",")) {
                    Folder f = gidFolder(a, gid);
                    Mail m = byGid(a, gid);
                    if (m != null && f != target) {
                        f.mails.remove(m.uid);
                        put(target, m);
                    }
                }
                yield ok();
            }
            case "mail/delete" -> {
                for (String gid : r.s("globalMailIds").split(",")) {
                    Mail m = byGid(a, gid);
                    if (m != null) gidFolder(a, gid).mails.remove(m.uid);
                }
                yield ok();
            }
            case "mail/send" -> compose(a, r, false);
            case "mail/savedraft" -> compose(a, r, true);
            case "mail/downloadattachment" -> {
                Att att = attachment(a, r.s("folder"), r.s("uniqueId"), r.s("section"));
                yield att == null ? json(404, o("error", "not_found")) : new Resp(200, att.type, att.data);
            }
            case "mail/saveattachment" -> {
                Att att = attachment(a, r.s("folder"), r.s("uniqueId"), r.s("section"));
                if (att == null) yield err("file_not_found", "attachment not found");
                if (!storageFolderExists(a, r.s("targetFolder"))) yield err("folder_not_found", r.s("targetFolder"));
                addFile(a, r.s("targetFolder"), att.filename, att.type, att.data);
                yield ok();
            }
            case "folder/create" -> createFolder(a, r.s("folderPath"), r.s("folder"));
            case "folder/rename" -> renameFolder(a, r.s("folderPath"), r.s("oldFolder"), r.s("folder"));
            case "folder/remove" -> {
                String g = r.s("folder");
                if (STANDARD.contains(g) || !a.folders.containsKey(g)) yield err("folder_not_found", g);
                a.folders.keySet().removeIf(k -> k.equals(g) || k.startsWith(g + "/"));
                yield ok();
            }
            case "folder/empty" -> {
                Folder f = findFolder(a, r.s("folder"));
                if (f == null) yield err("folder_not_found", r.s("folder"));
                f.mails.clear();
                yield ok();
            }
            case "contacts/list" -> {
                JsonObject cs = new JsonObject();
                a.contacts.forEach(cs::add);
                yield o("contacts", cs);
            }
            case "contacts/add", "contacts/edit" -> saveContact(a, r, path.endsWith("edit"));
            case "contacts/delete" -> {
                JsonArray done = new JsonArray();
                for (String id : r.s("contactIds").split(",")) if (a.contacts.remove(id.trim()) != null) done.add(id.trim());
                yield done.isEmpty() ? err("contact_not_found", r.s("contactIds")) : o("successfulIds", done);
            }
            case "calendar/list" -> o("calendars", GSON.toJsonTree(a.calendars));
            case "calendar/events" -> events(a, r);
            case "calendar/eventdetails" -> {
                JsonObject ev = event(a, r.s("calendarUri"), r.s("uid"));
                if (ev == null) yield err("event_not_found", r.s("uid"));
                JsonObject d = ev.deepCopy();
                d.remove("exdates");
                yield o("details", d);
            }
            case "calendar/addevent" -> {
                if (a.calendars.stream().noneMatch(c -> str(c, "uri").equals(r.s("calendarUri")))) yield err("calendar_not_found", r.s("calendarUri"));
                JsonObject ev = newEvent(r.s("calendarUri"), UUID.randomUUID().toString());
                JsonObject e = applyEvent(ev, r.p);
                if (e != null) yield e;
                a.events.add(ev);
                yield o("result", "ok", "uid", str(ev, "uid"));
            }
            case "calendar/editevent" -> {
                JsonObject ev = event(a, r.s("calendarUri"), r.s("uid"));
                if (ev == null) yield err("event_not_found", r.s("uid"));
                JsonObject copy = ev.deepCopy();
                String newUri = r.s("newCalendarUri");
                if (!newUri.isEmpty()) {
                    if (a.calendars.stream().noneMatch(c -> str(c, "uri").equals(newUri))) yield err("calendar_not_found", newUri);
                    copy.addProperty("calendarUri", newUri);
                }
                JsonObject e = applyEvent(copy, r.p);
                if (e != null) yield e;
                // edited from one occurrence (recurrenceId = its start): the series moves by the same difference
                if (!copy.get("rrule").isJsonNull() && !ev.get("rrule").isJsonNull() && r.s("recurrenceId").trim().matches("\\d+")) {
                    long start = copy.get("startTimestamp").getAsLong(), shift = start - Long.parseLong(r.s("recurrenceId").trim());
                    copy.addProperty("endTimestamp", copy.get("endTimestamp").getAsLong() - start + ev.get("startTimestamp").getAsLong() + shift);
                    copy.addProperty("startTimestamp", ev.get("startTimestamp").getAsLong() + shift);
                    JsonArray ex = new JsonArray();
                    copy.getAsJsonArray("exdates").forEach(x -> ex.add(x.getAsLong() + shift));
                    copy.add("exdates", ex);
                }
                a.events.set(a.events.indexOf(ev), copy);
                yield ok();
            }
            case "calendar/deleteevent" -> {
                JsonObject ev = event(a, r.s("calendarUri"), r.s("uid"));
                if (ev == null) yield err("event_not_found", r.s("uid"));
                a.events.remove(ev);
                yield ok();
            }
            case "calendar/deleteoccurrence" -> {
                JsonObject ev = event(a, r.s("calendarUri"), r.s("uid"));
                if (ev == null) yield err("event_not_found", r.s("uid"));
                if (ev.get("rrule").isJsonNull()) a.events.remove(ev);
                else if (r.s("recurrenceId").trim().matches("\\d+")) ev.getAsJsonArray("exdates").add(Long.parseLong(r.s("recurrenceId").trim()));
                else yield err("event_not_found", r.s("recurrenceId"));
                yield ok();
            }
            case "storage/folders" -> {
                JsonArray list = new JsonArray();
                for (String g : a.storageFolders) {
                    list.add(o("color", "black", "globalName", g, "name", g.substring(g.lastIndexOf('/') + 1),
                            "hasChildren", a.storageFolders.stream().anyMatch(x -> x.startsWith(g + "/"))));
                }
                yield o("customerFolders", list);
            }
            case "storage/addfolder" -> {
                String parent = r.s("folderPath"), name = r.s("folderName").trim();
                String g = parent.isEmpty() ? name : parent + "/" + name;
                if (name.isEmpty() || name.contains("/")) yield err("invalid_folder_name", name);
                if (!storageFolderExists(a, parent)) yield err("folder_not_found", parent);
                if (a.storageFolders.contains(g)) yield err("folder_already_exists", g);
                a.storageFolders.add(g);
                yield ok();
            }
            case "storage/renamefolder" -> {
                String old = r.s("oldFullFolderPath"), neu = r.s("newFullFolderPath");
                if (!a.storageFolders.contains(old)) yield err("folder_not_found", old);
                if (neu.isEmpty() || a.storageFolders.contains(neu)) yield err("folder_already_exists", neu);
                Function<String, String> ren = g -> g.equals(old) ? neu : g.startsWith(old + "/") ? neu + g.substring(old.length()) : g;
                List<String> all = new ArrayList<>(a.storageFolders);
                a.storageFolders.clear();
                all.forEach(g -> a.storageFolders.add(ren.apply(g)));
                a.files.values().forEach(f -> f.folder = ren.apply(f.folder));
                yield ok();
            }
            case "storage/deletefolder" -> {
                String g = r.s("fullFolderPath");
                if (!a.storageFolders.contains(g)) yield err("folder_not_found", g);
                a.storageFolders.removeIf(x -> x.equals(g) || x.startsWith(g + "/"));
                a.files.values().stream().filter(f -> f.folder.equals(g) || f.folder.startsWith(g + "/")).forEach(f -> f.trashed = true);
                yield ok();
            }
            case "storage/files" -> {
                boolean trash = flag(r.s("trash"));
                JsonObject files = new JsonObject();
                for (SFile f : a.files.values()) {
                    if (trash ? f.trashed : !f.trashed && f.folder.equals(r.s("folder"))) files.add(String.valueOf(f.id), fileJson(f));
                }
                yield o("files", files);
            }
            case "storage/upload" -> {
                Multipart.Part part = r.files.stream().filter(x -> x.name().equals("file")).findFirst().orElse(null);
                if (part == null) yield err("file_not_found", "no file part");
                if (!storageFolderExists(a, r.s("folder"))) yield err("folder_not_found", r.s("folder"));
                SFile f = addFile(a, r.s("folder"), part.filename(), part.type(), part.data());
                yield o("result", "ok", "id", String.valueOf(f.id), "file", fileJson(f));
            }
            case "storage/movefiles" -> {
                String target = r.s("targetFolder");
                if (!storageFolderExists(a, target)) yield err("folder_not_found", target);
                List<Integer> done = new ArrayList<>();
                for (int id : ids(r.s("ids"))) {
                    SFile f = a.files.get(id);
                    if (f == null) continue;
                    f.folder = target;
                    f.trashed = false;
                    done.add(id);
                }
                yield o("successfulIds", compress(done));
            }
            case "storage/deletefiles" -> {
                List<Integer> done = new ArrayList<>();
                for (int id : ids(r.s("ids"))) {
                    SFile f = a.files.get(id);
                    if (f == null) continue;
                    if (f.trashed) a.files.remove(id);
                    else f.trashed = true;
                    done.add(id);
                }
                yield o("successfulIds", compress(done));
            }
            case "storage/downloadfile" -> {
                SFile f = a.files.get(num(r.s("id")));
                yield f == null ? json(404, o("error", "file_not_found")) : new Resp(200, f.type, f.data);
            }
            case "storage/sharelink" -> {
                SFile f = a.files.get(num(r.s("id")));
                if (f == null) yield err("file_not_found", r.s("id"));
                if (f.shareToken == null) f.shareToken = f.id + "-" + UUID.randomUUID().toString().replace("-", "");
                String host = r.ex.getRequestHeaders().getFirst("Host");
                yield o("link", (host == null ? url() : "http://" + host + "/") + "share/" + f.shareToken, "filename", f.filename);
            }
            case "message/sendsms" -> sendSms(a, r);
            case "message/sendfax" -> sendFax(a, r);
            case "message/sendpostcard" -> sendPostcard(a, r);
            default -> json(404, o("error", "not_found"));
        };
    }

    private Resp token(Req r) {
        if (clientRefused || !CLIENT_ID.equals(r.s("client_id")) || !CLIENT_SECRET.equals(r.s("client_secret"))) {
            return json(401, o("error", "invalid_client"));
        }
        Acc a;
        String keep = null;
        switch (r.s("grant_type")) {
            case "password" -> {
                a = accounts.get(r.s("username").trim().toLowerCase());
                if (a == null || !a.password.equals(r.s("password"))) return json(400, err("invalid_grant", "Wrong e-mail address or password"));
            }
            case "refresh_token" -> {
                Token t = refresh.get(r.s("refresh_token"));
                if (t == null) return json(400, err("invalid_grant", "Invalid refresh token"));
                a = accounts.get(t.email);
                keep = t.value;
            }
            default -> {
                return json(400, err("unsupported_grant_type", r.s("grant_type")));
            }
        }
        if (a.disabled) return json(400, err("account_disabled", "The account is disabled"));
        String at = UUID.randomUUID().toString();
        access.put(at, new Token(at, a.email.toLowerCase(), Instant.now().toEpochMilli() + tokenLifetime * 1000));
        if (keep == null) {
            keep = UUID.randomUUID().toString();
            refresh.put(keep, new Token(keep, a.email.toLowerCase(), Long.MAX_VALUE));
        }
        return json(200, o("access_token", at, "refresh_token", keep, "expires_in", tokenLifetime, "token_type", "Bearer"));
    }

    private Acc auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String value = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (value == null && cookie != null) {
            for (String c : cookie.split(";")) if (c.trim().startsWith("access_token=")) value = c.trim().substring(13);
        }
        Token t = value == null ? null : access.get(value);
        return t == null || t.expires < Instant.now().toEpochMilli() ? null : accounts.get(t.email);
    }

    // ---------------------------------------------------------------- account

    private JsonObject me(Acc a) {
        long storageBytes = a.files.values().stream().mapToLong(f -> f.data.length).sum();
        long mailCount = a.folders.values().stream().mapToLong(f -> f.mails.size()).sum();
        long mailBytes = a.folders.values().stream().flatMap(f -> f.mails.values().stream())
                .mapToLong(m -> m.text.length() + m.atts.stream().mapToLong(x -> x.data.length).sum()).sum();
        JsonArray sms = new JsonArray();
        for (int i = 0; i < a.smsNumbers.size(); i++) sms.add(o("number", a.smsNumbers.get(i), "default", i == 0));
        JsonObject msg = o("sms", o("avail", "" + a.freeSms, "price", "90", "chars", "160", "multi", "1", "chain", "10"),
                "pro", o("avail", "0", "price", "120", "chars", "160", "multi", "1", "chain", "10"),
                "mms", o("avail", "0", "price", "390", "chars", "1000", "multi", "0", "chain", "1"),
                "fax", o("avail", "" + a.freeFax, "price", "790", "priceInt", "990", "cover", "0"),
                "postcard", o("availNat", "0", "availInt", "0", "priceNat", "1990", "priceInt", "2490"));
        JsonObject me = o("email", a.email, "emailDisplayName", a.fullname, "fullname", a.fullname,
                "allActiveEmailAddresses", a.addresses, "balance", String.valueOf(a.balance), "faxNumber", a.faxNumber,
                "fileStorageBytesLimit", 1L << 30, "fileStorageBytesUsed", storageBytes,
                "fileStorageFilesLimit", 10000, "fileStorageFilesUsed", a.files.size(),
                "fileStorageTransferBytesLimit", 1L << 32, "fileStorageTransferBytesUsed", 0,
                "mailStorageBytesLimit", 1L << 31, "mailStorageBytesUsed", mailBytes,
                "mailStorageMessagesLimit", 100000, "mailStorageMessagesUsed", mailCount,
                "overallStorageBytesLimit", 3L << 30, "isFreeMail", false, "locale", "fr_FR",
                "showAds", 0, "inboxAd", 0, "stickyAd", 0, "thumbnailAd", 0, "interstitialAd", 0, "inboxAdUid", "",
                "interstitialAdRefreshInterval", 0, "thumbnailAdRefreshInterval", 0, "stickyAdRefreshInterval", 0,
                "validSmsNumbers", sms, "phoneMsgDetails", msg, "disabledFeatures", new JsonArray(), "hiddenFeatures", new JsonArray(),
                "paymentsUrl", url() + "payments", "customerId", a.customerId, "contractName", a.purchases.isEmpty() ? "FreeMail" : "PlusMail",
                "error", "", "error_description", "");
        a.meExtra.entrySet().forEach(e -> me.add(e.getKey(), e.getValue()));
        if (!a.purchases.isEmpty()) { // a verified purchase opens what a free account's start data closes
            me.addProperty("isFreeMail", false);
            me.add("disabledFeatures", new JsonArray());
        }
        return me;
    }

    private Object verifyPurchase(Acc a, Req r) {
        try {
            JsonObject data = JsonParser.parseString(r.s("data")).getAsJsonObject();
            if (a.payloads.remove(str(data, "developerPayload")) && !r.s("signature").isEmpty()) {
                a.purchases.add(str(data, "productId"));
                return ok();
            }
        } catch (RuntimeException ignored) {
        }
        return err("invalid_purchase", "The purchase could not be verified");
    }

    // ---------------------------------------------------------------- mail

    private Folder folder(Acc a, String name, String color) {
        return a.folders.computeIfAbsent(name, n -> {
            Folder f = new Folder();
            f.name = n;
            f.color = color;
            return f;
        });
    }

    /** A folder by global name; case-insensitive as a fallback ("drafts" of re-opened drafts). */
    private static Folder findFolder(Acc a, String name) {
        Folder f = a.folders.get(name);
        if (f != null) return f;
        return a.folders.values().stream().filter(x -> x.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private static void put(Folder f, Mail m) {
        m.uid = f.next++;
        f.mails.put(m.uid, m);
    }

    private void store(Acc a, String folder, Mail m) {
        Folder f = findFolder(a, folder);
        put(f == null ? folder(a, folder, "black") : f, m);
    }

    static String gid(String folder, int uid) {
        return Base64.getEncoder().encodeToString(folder.getBytes(StandardCharsets.UTF_8)) + "|" + uid;
    }

    private static Folder gidFolder(Acc a, String gid) {
        int bar = gid.lastIndexOf('|');
        if (bar < 0) return null;
        try {
            return findFolder(a, new String(Base64.getDecoder().decode(gid.substring(0, bar).trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Mail byGid(Acc a, String gid) {
        Folder f = gidFolder(a, gid);
        return f == null ? null : f.mails.get(num(gid.substring(gid.lastIndexOf('|') + 1)));
    }

    private static List<Mail> sorted(Folder f) {
        List<Mail> list = new ArrayList<>(f.mails.values());
        list.sort(Comparator.comparingLong((Mail m) -> m.date).thenComparingInt(m -> m.uid).reversed());
        return list;
    }

    private JsonObject mailFolders(Acc a) {
        JsonObject std = new JsonObject();
        for (String s : STANDARD) std.add(s, folderJson(a, a.folders.get(s)));
        JsonArray cus = new JsonArray();
        a.folders.keySet().stream().filter(k -> !STANDARD.contains(k)).sorted(FOLDER_ORDER).forEach(k -> cus.add(folderJson(a, a.folders.get(k))));
        return o("standardFolders", std, "customerFolders", cus);
    }

    private JsonObject folderJson(Acc a, Folder f) {
        return o("globalName", f.name, "localName", f.name.substring(f.name.lastIndexOf('/') + 1), "noOfMessages", f.mails.size(),
                "noOfRecent", 0, "noOfUnseen", f.mails.values().stream().filter(m -> !m.flags.contains("\\Seen")).count(),
                "color", f.color, "hasChildren", a.folders.keySet().stream().anyMatch(k -> k.startsWith(f.name + "/")), "isSelectable", true);
    }

    private Object mailList(Acc a, Req r) {
        Folder f = findFolder(a, r.s("folder"));
        if (f == null) return err("folder_not_found", r.s("folder"));
        List<Mail> list = sorted(f);
        JsonObject out = o("uniqueIds", compress(list.stream().map(m -> m.uid).collect(Collectors.toList())));
        if ("1".equals(r.s("withHeaders"))) {
            JsonObject hs = new JsonObject();
            list.stream().limit(50).forEach(m -> hs.add(String.valueOf(m.uid), header(m)));
            out.add("mailheaders", hs);
        }
        if (r.p.containsKey("flagUniqueIds")) {
            List<Integer> asked = ids(r.s("flagUniqueIds"));
            JsonObject flags = new JsonObject();
            for (String flag : FLAGS) {
                flags.add(flag, compress(asked.stream().filter(u -> f.mails.containsKey(u) && f.mails.get(u).flags.contains(flag)).collect(Collectors.toList())));
            }
            out.add("flags", flags);
        }
        return out;
    }

    private Object search(Acc a, Req r) {
        List<String> terms = new ArrayList<>();
        try {
            for (JsonElement c : JsonParser.parseString(r.s("criteriaArray")).getAsJsonArray()) {
                terms.add(c.getAsJsonArray().get(c.getAsJsonArray().size() - 1).getAsString().toLowerCase());
            }
        } catch (RuntimeException e) {
            return err("invalid_criteria", r.s("criteriaArray"));
        }
        List<String> found = new ArrayList<>();
        List<Mail> mails = new ArrayList<>();
        for (Folder f : a.folders.values()) {
            if (!r.s("folder").isEmpty() && f != findFolder(a, r.s("folder"))) continue;
            for (Mail m : f.mails.values()) {
                String hay = String.join(" ", m.subject, m.fromName, m.fromEmail, list(m.to), list(m.cc), m.text,
                        m.atts.stream().map(Att::filename).collect(Collectors.joining(" "))).toLowerCase();
                if (terms.stream().allMatch(hay::contains)) {
                    found.add(gid(f.name, m.uid));
                    mails.add(m);
                }
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < mails.size(); i++) order.add(i);
        order.sort(Comparator.comparingLong((Integer i) -> mails.get(i).date).reversed());
        JsonArray ids = new JsonArray();
        JsonObject hs = new JsonObject();
        for (int i : order) {
            ids.add(found.get(i));
            hs.add(found.get(i), header(mails.get(i)));
        }
        return o("globalMailIds", ids, "mailheaders", hs);
    }

    private JsonObject header(Mail m) {
        JsonArray info = new JsonArray();
        for (Att x : m.atts) info.add(o("filename", x.filename, "section", x.section, "cid", x.cid, "icon", icon(x.filename)));
        return o("fromName", m.fromName, "fromEmail", m.fromEmail, "to", list(m.to), "cc", list(m.cc), "bcc", list(m.bcc),
                "toArray", addrArray(m.to), "ccArray", addrArray(m.cc), "bccArray", addrArray(m.bcc), "subject", m.subject,
                "rawInternalDateTS", m.date, "teaser", teaser(m.text), "flags", new ArrayList<>(m.flags),
                "attachmentCount", m.atts.size(), "attachmentInfo", info, "messageId", m.messageId,
                "reply-to", m.replyTo, "reply-to-name", "", "original-to", m.to.isEmpty() ? "" : m.to.get(0)[1]);
    }

    private static String body(Mail m) {
        if (m.html != null) return m.html;
        String esc = m.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html><body>" + esc.replace("\r\n", "\n").replace("\n", "<br>") + "</body></html>";
    }

    private static String teaser(String text) {
        String t = text.replaceAll("\\s+", " ").trim();
        return t.length() > 100 ? t.substring(0, 100) : t;
    }

    /** Addresses from "Name <a@b>; c@d" (";" or "," between them) as {name, address}. */
    private static List<String[]> addrs(String s) {
        List<String[]> out = new ArrayList<>();
        for (String part : s.split("[;,]")) {
            String p = part.trim();
            if (p.isEmpty()) continue;
            int lt = p.indexOf('<');
            if (lt >= 0 && p.endsWith(">")) out.add(new String[]{p.substring(0, lt).trim().replace("\"", ""), p.substring(lt + 1, p.length() - 1).trim()});
            else out.add(new String[]{"", p});
        }
        return out;
    }

    private static String list(List<String[]> l) {
        return l.stream().map(x -> x[0].isEmpty() ? x[1] : x[0] + " <" + x[1] + ">").collect(Collectors.joining(", "));
    }

    private static JsonArray addrArray(List<String[]> l) {
        JsonArray out = new JsonArray();
        l.forEach(x -> out.add(o("mail", x[1], "name", x[0])));
        return out;
    }

    private Att addAtt(Mail m, String filename, String type, byte[] data) {
        Att att = new Att(filename, type != null ? type : contentType(filename), String.valueOf(m.atts.size() + 2), "c" + (++serial), data);
        m.atts.add(att);
        return att;
    }

    private static Att attachment(Acc a, String folder, String uid, String section) {
        Folder f = findFolder(a, folder);
        Mail m = f == null ? null : f.mails.get(num(uid));
        return m == null ? null : m.atts.stream().filter(x -> x.section.equals(section)).findFirst().orElse(null);
    }

    private Object inlineImage(Acc a, String[] seg) {
        // mail/getinlineimage/uniqueId/<uid>/folder/<base64 folder>/section/<section>
        String folder = seg.length > 5 ? new String(Base64.getDecoder().decode(seg[5]), StandardCharsets.UTF_8) : "INBOX";
        Att att = attachment(a, folder, seg.length > 3 ? seg[3] : "", seg.length > 7 ? seg[7] : "");
        return att == null ? json(404, o("error", "not_found")) : new Resp(200, att.type, att.data);
    }

    private Object compose(Acc a, Req r, boolean draft) {
        Mail m = new Mail();
        m.fromName = a.fullname;
        m.fromEmail = a.addresses.getOrDefault(r.s("from"), a.email);
        m.to = addrs(r.s("to"));
        m.cc = addrs(r.s("cc"));
        m.bcc = addrs(r.s("bcc"));
        List<String[]> all = new ArrayList<>(m.to);
        all.addAll(m.cc);
        all.addAll(m.bcc);
        if (!draft && all.isEmpty()) return err("no_recipients", "No recipients");
        for (String[] x : all) if (!x[1].matches("[^@\\s]+@[^@\\s]+")) return err("invalid_recipient", x[1]);
        m.subject = r.s("subject");
        m.text = r.s("bodyText");
        m.date = Instant.now().getEpochSecond();
        m.messageId = "<" + (++serial) + "@localapi>";
        for (String id : r.s("storageFileIds").split(",")) {
            if (id.isBlank()) continue;
            SFile f = a.files.get(num(id));
            if (f == null) return err("file_not_found", "One or more files were not found");
            addAtt(m, f.filename, f.type, f.data);
        }
        for (Multipart.Part part : r.files) if (part.name().startsWith("attachments")) addAtt(m, part.filename(), part.type(), part.data());
        if (m.atts.stream().mapToLong(x -> x.data.length).sum() > MAX_ATTACHMENTS) return err("attachment_too_big", "attachment_too_big");
        m.flags.add("\\Seen");
        if (draft) {
            Folder drafts = a.folders.get("Drafts");
            for (int uid : ids(r.s("oldUniqueIds"))) drafts.mails.remove(uid);
            put(drafts, m);
            return ok();
        }
        markOriginal(a, r.s("inReplyToFolder"), r.s("inReplyToUniqueId"), "\\Answered");
        markOriginal(a, r.s("forwardedFolder"), r.s("forwardedUniqueId"), "$Forwarded");
        put(a.folders.get("Sent"), m);
        // Mail reaches only accounts of this server that own a recipient address, compared
        // case-insensitively, each getting one copy in INBOX; any other recipient gets nothing,
        // whereas the provider's service also delivers to outside addresses.
        Set<Acc> receivers = new LinkedHashSet<>();
        for (String[] x : all) {
            for (Acc other : accounts.values()) {
                if (other.addresses.values().stream().anyMatch(x[1]::equalsIgnoreCase)) receivers.add(other);
            }
        }
        receivers.forEach(other -> put(other.folders.get("INBOX"), m.copy()));
        return ok();
    }

    private static void markOriginal(Acc a, String folder, String uid, String flag) {
        Folder f = folder.isEmpty() ? null : findFolder(a, folder);
        Mail m = f == null ? null : f.mails.get(num(uid));
        if (m != null) m.flags.add(flag);
    }

    private Object createFolder(Acc a, String parent, String name) {
        name = name.trim();
        String g = parent.isEmpty() ? name : parent + "/" + name;
        if (name.isEmpty() || name.contains("/")) return err("invalid_folder_name", name);
        if (!parent.isEmpty() && !a.folders.containsKey(parent)) return err("folder_not_found", parent);
        if (findFolder(a, g) != null) return err("folder_already_exists", g);
        folder(a, g, "black");
        return ok();
    }

    private Object renameFolder(Acc a, String parent, String oldName, String newName) {
        String old = parent.isEmpty() ? oldName : parent + "/" + oldName;
        String neu = parent.isEmpty() ? newName.trim() : parent + "/" + newName.trim();
        if (STANDARD.contains(old) || !a.folders.containsKey(old)) return err("folder_not_found", old);
        if (newName.isBlank() || newName.contains("/")) return err("invalid_folder_name", newName);
        if (findFolder(a, neu) != null) return err("folder_already_exists", neu);
        Map<String, Folder> renamed = new LinkedHashMap<>();
        a.folders.forEach((k, f) -> {
            if (k.equals(old) || k.startsWith(old + "/")) f.name = neu + k.substring(old.length());
            renamed.put(f.name, f);
        });
        a.folders = renamed;
        return ok();
    }

    // ---------------------------------------------------------------- contacts

    private Object saveContact(Acc a, Req r, boolean edit) {
        Map<String, String> p = r.p;
        String id = edit ? r.s("contactId") : String.valueOf(++serial);
        if (edit && !a.contacts.containsKey(id)) return err("contact_not_found", id);
        String dn = r.s("displayName").trim();
        if (dn.isEmpty()) dn = (r.s("firstname") + " " + r.s("surname")).trim();
        JsonObject c = o("id", id, "firstname", r.s("firstname"), "surname", r.s("surname"), "displayName", dn,
                "title", p.get("title"), "notice", p.get("notice"));
        c.add("mailAddresses", rows(p, "mailAddress_", "mailAddress_default", n -> o("mailAddress", p.get("mailAddress_" + n).trim(), "isPrivate", "1".equals(p.get("mailAddressType_" + n)))));
        for (String[] k : new String[][]{{"mobilePhones", "mobilePhone"}, {"phones", "phone"}, {"faxes", "fax"}}) {
            c.add(k[0], rows(p, k[1] + "_", k[1] + "_default", n -> o("number", p.get(k[1] + "_" + n), "isPrivate", "1".equals(p.get(k[1] + "Type_" + n)))));
        }
        c.add("addresses", rows(p, "addressType_", "address_default", n -> o("isPrivate", "1".equals(p.get("addressType_" + n)),
                "street", r.s("addressStreet_" + n), "secondAddress", r.s("addressSecondAddress_" + n), "zipCode", r.s("addressZipCode_" + n),
                "city", r.s("addressCity_" + n), "country", r.s("addressCountry_" + n), "companyName", r.s("addressCompanyName_" + n),
                "companyPosition", r.s("addressCompanyPosition_" + n))));
        c.add("dates", rows(p, "dateType_", null, n -> o("type", p.get("dateType_" + n), "date",
                String.format("%02d-%02d-%s", num(r.s("dateDay_" + n)), num(r.s("dateMonth_" + n)), r.s("dateYear_" + n).trim()))));
        c.add("websites", rows(p, "websiteLink_", null, n -> o("kind", r.s("websiteKind_" + n), "link", p.get("websiteLink_" + n), "isPrivate", "1".equals(p.get("websiteType_" + n)))));
        c.add("instantMessengers", rows(p, "instantMessenger_", null, n -> o("number", p.get("instantMessenger_" + n),
                "provider", r.s("instantMessengerProvider_" + n), "isPrivate", "1".equals(p.get("instantMessengerType_" + n)))));
        c.add("socialNetworks", rows(p, "socialNetworkLink_", null, n -> o("provider", r.s("socialNetworkProvider_" + n), "link", p.get("socialNetworkLink_" + n))));
        boolean badMail = false;
        for (JsonElement m : c.getAsJsonArray("mailAddresses")) badMail |= !str(m.getAsJsonObject(), "mailAddress").matches("[^@\\s]+@[^@\\s]+");
        if (badMail || dn.isEmpty() && c.getAsJsonArray("mailAddresses").isEmpty()) return err("invalid_data_input", "Invalid contact data");
        a.contacts.put(id, c);
        return o("contact", c);
    }

    /** The numbered rows key1, key2, ... (gaps allowed) in order; the first is the default when defaultKey is "1". */
    private static JsonArray rows(Map<String, String> p, String key, String defaultKey, Function<Integer, JsonObject> row) {
        JsonArray out = new JsonArray();
        p.keySet().stream().filter(k -> k.startsWith(key) && k.substring(key.length()).matches("\\d+"))
                .map(k -> Integer.parseInt(k.substring(key.length()))).sorted().forEach(n -> {
                    JsonObject o = row.apply(n);
                    if (defaultKey != null) o.addProperty("isDefault", out.isEmpty() && "1".equals(p.get(defaultKey)));
                    out.add(o);
                });
        return out;
    }

    // ---------------------------------------------------------------- calendar

    private static JsonObject newEvent(String calendarUri, String uid) {
        return o("calendarUri", calendarUri, "uid", uid, "summary", "", "description", "", "location", "", "comment", "", "url", "",
                "startTimestamp", 0, "endTimestamp", 0, "allDay", 0, "transparency", 0, "rrule", JsonNull.INSTANCE,
                "alarms", new JsonArray(), "exdates", new JsonArray());
    }

    /** Sets the fields given in p; an error object when they are invalid. */
    private static JsonObject applyEvent(JsonObject ev, Map<String, String> p) {
        try {
            for (String k : List.of("summary", "description", "location", "url", "comment")) if (p.containsKey(k)) ev.addProperty(k, p.get(k));
            for (String k : List.of("startTimestamp", "endTimestamp")) if (p.containsKey(k)) ev.addProperty(k, Long.parseLong(p.get(k).trim()));
            for (String k : List.of("allDay", "transparency")) if (p.containsKey(k)) ev.addProperty(k, flag(p.get(k)) ? 1 : 0);
            if (p.containsKey("rrule")) ev.add("rrule", p.get("rrule").isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(p.get("rrule")).getAsJsonObject());
            if (p.containsKey("alarms")) ev.add("alarms", p.get("alarms").isBlank() ? new JsonArray() : JsonParser.parseString(p.get("alarms")).getAsJsonArray());
        } catch (RuntimeException e) {
            return err("invalid_data_input", String.valueOf(e.getMessage()));
        }
        if (ev.get("endTimestamp").getAsLong() < ev.get("startTimestamp").getAsLong()) return err("invalid_data_input", "end before start");
        return null;
    }

    private static JsonObject event(Acc a, String calendarUri, String uid) {
        return a.events.stream().filter(e -> str(e, "uid").equals(uid) && (calendarUri.isEmpty() || str(e, "calendarUri").equals(calendarUri)))
                .findFirst().orElse(null);
    }

    private Object events(Acc a, Req r) {
        ZoneId z = ZoneId.systemDefault();
        YearMonth ym;
        try {
            ym = YearMonth.of(Integer.parseInt(r.s("year").trim()), Integer.parseInt(r.s("month").trim()));
        } catch (RuntimeException e) {
            return err("invalid_data_input", "month/year");
        }
        long from = ym.atDay(1).atStartOfDay(z).toEpochSecond(), to = ym.plusMonths(1).atDay(1).atStartOfDay(z).toEpochSecond();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ev : a.events) {
            if (!r.s("calendarUri").isEmpty() && !str(ev, "calendarUri").equals(r.s("calendarUri"))) continue;
            long start = ev.get("startTimestamp").getAsLong(), dur = ev.get("endTimestamp").getAsLong() - start;
            boolean recurring = !ev.get("rrule").isJsonNull();
            for (long s : recurring ? occurrences(ev.getAsJsonObject("rrule"), start, dur, from, to, z) : List.of(start)) {
                if (s >= to || s + Math.max(dur, 1) <= from) continue;
                if (recurring && ev.getAsJsonArray("exdates").contains(GSON.toJsonTree(s))) continue;
                JsonObject e = ev.deepCopy();
                e.remove("exdates");
                e.addProperty("startTimestamp", s);
                e.addProperty("endTimestamp", s + dur);
                e.addProperty("recurrenceId", recurring ? String.valueOf(s) : "");
                if (recurring) e.addProperty("rrule", ev.get("rrule").toString());
                e.addProperty("startDate", Instant.ofEpochSecond(s).atZone(z).toLocalDateTime().toString());
                e.addProperty("endDate", Instant.ofEpochSecond(s + dur).atZone(z).toLocalDateTime().toString());
                out.add(e);
            }
        }
        out.sort(Comparator.comparingLong(e -> e.get("startTimestamp").getAsLong()));
        return o("events", GSON.toJsonTree(out));
    }

    /** Start times of a series (rrule object as the app writes it) that may overlap [from, to). */
    private static List<Long> occurrences(JsonObject rr, long start, long dur, long from, long to, ZoneId z) {
        ZonedDateTime s0 = Instant.ofEpochSecond(start).atZone(z);
        LocalDate d0 = s0.toLocalDate();
        LocalDate last = Instant.ofEpochSecond(to).atZone(z).toLocalDate();
        int interval = Math.max(1, rr.has("INTERVAL") ? num(str(rr, "INTERVAL")) : 1);
        int count = rr.has("COUNT") ? num(str(rr, "COUNT")) : Integer.MAX_VALUE;
        LocalDate until = null;
        if (rr.has("UNTIL") && rr.get("UNTIL").isJsonObject()) {
            JsonObject u = rr.getAsJsonObject("UNTIL");
            until = LocalDate.of(num(str(u, "year")), num(str(u, "month")), num(str(u, "day")));
        }
        List<Long> out = new ArrayList<>();
        int n = 0;
        for (LocalDate d = d0; !d.isAfter(last) && (until == null || !d.isAfter(until)) && n < count; d = d.plusDays(1)) {
            if (!matches(rr, str(rr, "FREQ"), interval, d0, d)) continue;
            n++;
            long s = ZonedDateTime.of(d, s0.toLocalTime(), z).toEpochSecond();
            if (s + Math.max(dur, 1) > from && s < to) out.add(s);
        }
        return out;
    }

    private static boolean matches(JsonObject rr, String freq, int interval, LocalDate d0, LocalDate d) {
        switch (freq) {
            case "DAILY":
                return ChronoUnit.DAYS.between(d0, d) % interval == 0;
            case "WEEKLY": {
                long weeks = ChronoUnit.WEEKS.between(d0.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
                Set<DayOfWeek> days = days(rr.get("BYDAY"));
                return weeks % interval == 0 && (days.isEmpty() ? d.getDayOfWeek() == d0.getDayOfWeek() : days.contains(d.getDayOfWeek()));
            }
            case "MONTHLY":
                return ChronoUnit.MONTHS.between(YearMonth.from(d0), YearMonth.from(d)) % interval == 0 && dayInMonth(rr, d0, d);
            case "YEARLY": {
                Set<Integer> months = new HashSet<>();
                if (rr.has("BYMONTH")) rr.getAsJsonArray("BYMONTH").forEach(x -> months.add(num(x.getAsString())));
                else months.add(d0.getMonthValue());
                return (d.getYear() - d0.getYear()) % interval == 0 && months.contains(d.getMonthValue()) && dayInMonth(rr, d0, d);
            }
            default:
                return d.equals(d0);
        }
    }

    private static boolean dayInMonth(JsonObject rr, LocalDate d0, LocalDate d) {
        if (rr.has("BYMONTHDAY")) {
            for (JsonElement x : rr.getAsJsonArray("BYMONTHDAY")) if (num(x.getAsString()) == d.getDayOfMonth()) return true;
            return false;
        }
        JsonElement byDay = rr.get("BYDAY");
        if (byDay == null) return d.getDayOfMonth() == d0.getDayOfMonth();
        Set<DayOfWeek> days = days(byDay);
        if (!days.contains(d.getDayOfWeek())) return false;
        int pos = num(byDay.isJsonObject() ? str(byDay.getAsJsonObject(), "0") : rr.has("BYSETPOS") ? str(rr, "BYSETPOS") : "0");
        List<LocalDate> inMonth = new ArrayList<>();
        for (LocalDate x = d.withDayOfMonth(1); x.getMonth() == d.getMonth(); x = x.plusDays(1)) if (days.contains(x.getDayOfWeek())) inMonth.add(x);
        return pos == 0 || (pos > 0 ? pos <= inMonth.size() && inMonth.get(pos - 1).equals(d) : inMonth.get(inMonth.size() + pos).equals(d));
    }

    private static Set<DayOfWeek> days(JsonElement byDay) {
        Set<DayOfWeek> out = new HashSet<>();
        if (byDay == null) return out;
        List<JsonElement> list = new ArrayList<>();
        if (byDay.isJsonArray()) byDay.getAsJsonArray().forEach(list::add);
        else list.add(byDay);
        for (JsonElement x : list) {
            int i = "MOTUWETHFRSASU".indexOf(str(x.getAsJsonObject(), "DAY"));
            if (i >= 0 && i % 2 == 0) out.add(DayOfWeek.of(i / 2 + 1));
        }
        return out;
    }

    // ---------------------------------------------------------------- storage

    private static boolean storageFolderExists(Acc a, String g) {
        return g.isEmpty() || a.storageFolders.contains(g);
    }

    private SFile addFile(Acc a, String folder, String filename, String type, byte[] data) {
        SFile f = new SFile();
        f.id = ++serial;
        f.folder = folder;
        f.filename = filename;
        f.type = type != null && !type.isEmpty() ? type : contentType(filename);
        f.data = data;
        f.ts = Instant.now().getEpochSecond();
        a.files.put(f.id, f);
        return f;
    }

    private static JsonObject fileJson(SFile f) {
        String icon = icon(f.filename);
        String kind = switch (icon) {
            case "image.png" -> "image";
            case "video.png" -> "video";
            case "audio.png" -> "audio";
            case "general.png" -> "other";
            default -> "document";
        };
        return o("folder", f.folder, "icon", icon, "filename", f.filename, "filetype", kind,
                "filesizeInKb", Math.round(f.data.length / 1024d * 100) / 100d, "uploadTimestamp", f.ts);
    }

    // ---------------------------------------------------------------- SMS, fax, postcard

    private Object sendSms(Acc a, Req r) {
        List<String> receivers = numbers(r.s("receivers"));
        if (receivers.isEmpty()) return err("empty_phone_number", "No receiver");
        // French numbers take SMS only on mobiles (06, 07)
        if (!receivers.stream().allMatch(x -> x.matches("0\\d{6,19}") && !x.matches("0033[^67]\\d*"))) return err("no_valid_phone_number", r.s("receivers"));
        int from = r.s("from").isEmpty() ? -1 : num(r.s("from"));
        if (from >= a.smsNumbers.size()) return err("invalid_sender", r.s("from"));
        JsonObject tariff = me(a).getAsJsonObject("phoneMsgDetails").getAsJsonObject(from >= 0 ? "pro" : "sms");
        int chars = num(str(tariff, "chars")), len = r.s("text").length();
        int pages = Math.max(len - 1, 0) / chars + 1;
        if (len == 0) return err("empty_text", "No text");
        if (pages > 10) return err("message_too_long", "At most " + 10 * chars + " characters");
        long cost = 0;
        if (from < 0 && receivers.size() == 1 && len <= chars && a.freeSms > 0) a.freeSms--;
        else cost = (long) num(str(tariff, "price")) * pages * receivers.size();
        return charge(a, r, "sms", cost, from >= 0 ? a.smsNumbers.get(from) : "");
    }

    private Object sendFax(Acc a, Req r) {
        if (a.faxNumber == null || a.faxNumber.isEmpty()) return err("no_fax_number", "No fax number");
        List<String> receivers = numbers(r.s("receivers"));
        if (receivers.isEmpty()) return err("empty_phone_number", "No receiver");
        if (!receivers.stream().allMatch(x -> x.matches("00\\d{6,18}"))) return err("no_valid_phone_number", r.s("receivers"));
        if (!r.s("fileId").isEmpty() && !a.files.containsKey(num(r.s("fileId")))) return err("file_not_found", r.s("fileId"));
        if (r.s("text").length() > 10000) return err("message_too_long", "At most 10000 characters");
        JsonObject fax = me(a).getAsJsonObject("phoneMsgDetails").getAsJsonObject("fax");
        long cost = 0;
        if (receivers.size() == 1 && a.freeFax > 0) a.freeFax--;
        else for (String x : receivers) cost += num(str(fax, x.startsWith(a.faxNumber.substring(0, Math.min(4, a.faxNumber.length()))) ? "price" : "priceInt"));
        return charge(a, r, "fax", cost, a.faxNumber);
    }

    private Object sendPostcard(Acc a, Req r) {
        boolean image = r.files.stream().anyMatch(x -> x.name().equals("image"));
        if (!image && !a.files.containsKey(num(r.s("fileId")))) return err("file_not_found", "No picture");
        for (String k : List.of("recipientName", "street", "zipCode", "city")) if (r.s(k).isBlank()) return err("invalid_data_input", k);
        JsonObject card = me(a).getAsJsonObject("phoneMsgDetails").getAsJsonObject("postcard");
        String country = r.s("country");
        boolean national = country.isEmpty() || country.equalsIgnoreCase(new java.util.Locale("", str(me(a), "locale").replaceAll(".*_", "")).getDisplayCountry(java.util.Locale.ENGLISH));
        return charge(a, r, "postcard", num(str(card, national ? "priceNat" : "priceInt")), a.email);
    }

    /**
     * Nothing leaves this server: after the balance is debited, the SMS, fax or postcard is only
     * appended to the account's sent list, read back through sentMessages, whereas the provider
     * passes it on for delivery.
     */
    private Object charge(Acc a, Req r, String type, long cost, String from) {
        if (cost > a.balance) return err("not_enough_money", "The balance is too low");
        a.balance -= cost;
        JsonObject rec = GSON.toJsonTree(r.p).getAsJsonObject();
        rec.addProperty("type", type);
        rec.addProperty("sender", from);
        rec.addProperty("cost", cost);
        rec.add("files", GSON.toJsonTree(r.files.stream().map(Multipart.Part::filename).collect(Collectors.toList())));
        a.sent.add(rec);
        return ok();
    }

    private static List<String> numbers(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(";")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    private static JsonObject ok() {
        return o("result", "ok");
    }

    private static JsonObject err(String code, String description) {
        return o("error", code, "error_description", description);
    }

    private static Resp json(int code, JsonElement body) {
        return new Resp(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject j, String key) {
        return j.has(key) ? j.getAsJsonArray(key) : new JsonArray();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean flag(String s) {
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    /** Ids from a compressed list ("1-3,7", ranges either way) or a plain or JSON list. */
    static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        for (String t : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            String[] r = t.split("-");
            int from = num(r[0]), to = r.length > 1 ? num(r[1]) : from;
            if (from < 0 || to < 0) continue;
            for (int i = from; ; i += from <= to ? 1 : -1) {
                out.add(i);
                if (i == to) break;
            }
        }
        return out;
    }

    /** The compressed form of api/Compressing: runs of +1 or -1 become "a-b", in the given order. */
    static JsonArray compress(List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < ids.size(); ) {
            int j = i;
            if (i + 1 < ids.size() && Math.abs(ids.get(i + 1) - ids.get(i)) == 1) {
                int step = ids.get(i + 1) - ids.get(i);
                while (j + 1 < ids.size() && ids.get(j + 1) - ids.get(j) == step) j++;
            }
            out.add(j == i ? String.valueOf(ids.get(i)) : ids.get(i) + "-" + ids.get(j));
            i = j + 1;
        }
        return out;
    }

    private static String contentType(String filename) {
        String t = URLConnection.guessContentTypeFromName(filename);
        if (t == null && filename.toLowerCase().endsWith(".pdf")) t = "application/pdf";
        return t == null ? "application/octet-stream" : t;
    }

    private static String icon(String filename) {
        String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("pdf")) return "pdf.png";
        if (ext.matches("xlsx?|csv|ods")) return "xls.png";
        if (ext.matches("pptx?|odp")) return "ppt.png";
        if (ext.matches("docx?|odt|rtf|txt")) return "doc.png";
        if (ext.matches("jpe?g|png|gif|bmp|webp|heic")) return "image.png";
        if (ext.matches("mp3|wav|ogg|m4a|aac|flac")) return "audio.png";
        if (ext.matches("mp4|avi|mov|mkv|3gp|webm")) return "video.png";
        return "general.png";
    }

    // ---------------------------------------------------------------- test hooks

    private Acc acc(String email) {
        Acc a = accounts.get(email.toLowerCase());
        if (a == null) throw new IllegalArgumentException("no account " + email);
        return a;
    }

    /** Seconds an access token lives (default 3600); applies to tokens issued afterwards. */
    public synchronized void setTokenLifetime(long seconds) {
        tokenLifetime = seconds;
    }

    /** Makes every access token of the account expired, so the next request gets 401 invalid_token. */
    public synchronized void expireAccessTokens(String email) {
        access.values().stream().filter(t -> t.email.equalsIgnoreCase(email)).forEach(t -> t.expires = 0);
    }

    /** Forgets the account's refresh tokens, so the refresh grant gets 400 invalid_grant. */
    public synchronized void revokeRefreshTokens(String email) {
        refresh.values().removeIf(t -> t.email.equalsIgnoreCase(email));
    }

    /** While on, every request gets 503 {"error":"maintenance"}. */
    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** While on, the token endpoint refuses the app's client (401 invalid_client). */
    public synchronized void setClientRefused(boolean on) {
        clientRefused = on;
    }

    /** The account's balance in thousandths (as Me.balance). */
    public synchronized void setBalance(String email, long thousandths) {
        acc(email).balance = thousandths;
    }

    public synchronized void setDisabled(String email, boolean disabled) {
        acc(email).disabled = disabled;
    }

    /** The updateMessage of app/checkversion (0 = none, 1..5 as the app reads it). */
    public synchronized void setUpdateMessage(int code) {
        updateMessage = code;
    }

    public synchronized JsonObject me(String email) {
        return me(acc(email));
    }

    public synchronized List<String> mailFolders(String email) {
        return new ArrayList<>(acc(email).folders.keySet());
    }

    /** The mails of a folder, newest first: the header as the app gets it plus uniqueId, globalId and bodyText. */
    public synchronized List<JsonObject> mails(String email, String folder) {
        Folder f = findFolder(acc(email), folder);
        List<JsonObject> out = new ArrayList<>();
        if (f == null) return out;
        for (Mail m : sorted(f)) {
            JsonObject h = header(m);
            h.addProperty("uniqueId", String.valueOf(m.uid));
            h.addProperty("globalId", gid(f.name, m.uid));
            h.addProperty("bodyText", m.text);
            out.add(h);
        }
        return out;
    }

    /** A new unread mail in the folder (as if it had just arrived); returns its uniqueId. */
    public synchronized int deliverMail(String email, String folder, String from, String subject, String text) {
        Mail m = new Mail();
        String[] f = addrs(from).get(0);
        m.fromName = f[0];
        m.fromEmail = f[1];
        Acc a = acc(email);
        m.to = addrs(a.fullname + " <" + a.email + ">");
        m.subject = subject;
        m.text = text;
        m.date = Instant.now().getEpochSecond();
        m.messageId = "<" + (++serial) + "@localapi>";
        store(a, folder, m);
        return m.uid;
    }

    /** The parameters of the last request to that path (e.g. "contacts/add"), or null. */
    public synchronized Map<String, String> received(String path) {
        return received.get(path);
    }

    /** Contacts by id, as contacts/list gives them. */
    public synchronized JsonObject contacts(String email) {
        JsonObject out = new JsonObject();
        acc(email).contacts.forEach((k, v) -> out.add(k, v.deepCopy()));
        return out;
    }

    /** The stored events (series once, with rrule object and the deleted occurrences in exdates). */
    public synchronized List<JsonObject> events(String email) {
        return acc(email).events.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    public synchronized List<String> storageFolders(String email) {
        return new ArrayList<>(acc(email).storageFolders);
    }

    /** Storage files (file object plus id and trashed) of a folder ("" = file inbox), or of all folders for null. */
    public synchronized List<JsonObject> storageFiles(String email, String folder) {
        List<JsonObject> out = new ArrayList<>();
        for (SFile f : acc(email).files.values()) {
            if (folder != null && (f.trashed || !f.folder.equals(folder))) continue;
            JsonObject j = fileJson(f);
            j.addProperty("id", String.valueOf(f.id));
            j.addProperty("trashed", f.trashed);
            out.add(j);
        }
        return out;
    }

    /** Sent SMS, faxes and postcards: the request fields plus type, sender, cost (thousandths) and files. */
    public synchronized List<JsonObject> sentMessages(String email) {
        return acc(email).sent.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** The access and refresh tokens the server still holds for the account. */
    public synchronized int tokens(String email) {
        return (int) java.util.stream.Stream.concat(access.values().stream(), refresh.values().stream()).filter(t -> t.email.equalsIgnoreCase(email)).count();
    }

    /** Push registrations: device id to destination folder. */
    public synchronized Map<String, String> pushDevices(String email) {
        return new LinkedHashMap<>(acc(email).devices);
    }
}
