// Stand-in for the app's backend: the parameters of one call of the app, from the query string, a
// form body or a multipart body (text fields and files), and the check of its login token.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();
    private final Store store;
    private String contentType;
    private String query;

    Request(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        query = ex.getRequestURI().getRawQuery();
        urlEncoded(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Backend.readAll(ex.getRequestBody());
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, boundary(type));
        } else if (type != null && type.toLowerCase().contains("x-www-form-urlencoded")) {
            urlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, or null when it is absent. */
    public String str(String name) {
        return params.get(name);
    }

    public String str(String name, String def) {
        String v = params.get(name);
        return v != null ? v : def;
    }

    /** The parameter as a number; def when it is absent or empty. */
    public int integer(String name, int def) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
    }

    public double dbl(String name, double def) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() ? def : Double.parseDouble(v.trim());
    }

    public Map<String, String> params() {
        return params;
    }

    /** The bytes of an uploaded file, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public String fileName(String name) {
        return fileNames.get(name);
    }

    /** Sets the content type of a String reply. */
    public void contentType(String type) {
        contentType = type;
    }

    public String contentType() {
        return contentType;
    }

    /** The user whose token the call carries; otherwise the app's not-logged-in reply is sent. */
    public JsonObject user() {
        String token = str("token");
        if (token != null && !token.isEmpty()) {
            for (JsonObject u : store.table("users")) {
                if (token.equals(Store.text(u, "token"))) {
                    return u;
                }
            }
        }
        throw new Backend.Reply(Backend.reply(0, "请先登录"));
    }

    private void urlEncoded(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String boundary(String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            throw new IllegalArgumentException("multipart body without boundary");
        }
        return m.group(1).trim();
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, data);
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The raw query string of the call's URL (null when it has none), apart from its body. */
    public String query() {
        return query;
    }
}
