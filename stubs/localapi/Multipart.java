// Stand-in for the provider's API server: reads request bodies (multipart/form-data, x-www-form-urlencoded).
package localapi;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** A file part of a multipart body. */
    record Part(String name, String filename, String type, byte[] data) {
    }

    private Multipart() {
    }

    /** Fields go to fields (a repeated field keeps the last value), file parts to files. The Content-Type may lie. */
    static void parse(String contentType, byte[] body, Map<String, String> fields, List<Part> files) {
        String ct = contentType == null ? "" : contentType;
        int b = ct.toLowerCase().indexOf("boundary=");
        String boundary = null;
        if (ct.toLowerCase().contains("multipart/") && b >= 0) {
            boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
        } else if (body.length > 2 && body[0] == '-' && body[1] == '-') {
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.UTF_8), 0);
            if (eol > 2) boundary = new String(body, 2, eol - 2, StandardCharsets.UTF_8);
        }
        if (boundary != null) {
            multipart(body, boundary, fields, files);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (ct.toLowerCase().contains("urlencoded") || text.contains("=")) form(text, fields);
        }
    }

    static void form(String text, Map<String, String> fields) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> fields, List<Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return;
            if (pos + 1 < body.length && body[pos] == '\r') pos += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), pos);
            if (headEnd < 0) return;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) return;
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : new String(body, pos, headEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    Matcher m = NAME.matcher(line.substring(20));
                    if (m.find()) name = m.group(1);
                    Matcher f = FILENAME.matcher(line);
                    if (f.find()) filename = f.group(1);
                } else if (l.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            if (name != null) {
                if (filename != null) files.add(new Part(name, filename, type, data));
                else fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
