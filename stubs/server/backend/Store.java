// Stand-in for the app's backend: its data store. Named tables of JSON rows, seeded from seed.json on
// the class path; rows that the app's calls create are added here.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    /** One page of rows, and whether rows follow it. */
    public static class Page {
        public final List<JsonObject> rows;
        public final boolean hasNext;

        Page(List<JsonObject> rows, boolean hasNext) {
            this.rows = rows;
            this.hasNext = hasNext;
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    Store() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
                List<JsonObject> rows = table(t.getKey());
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live rows of a table, which is created empty when missing. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Adds the row with the next integer id of its table and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        int max = 0;
        for (JsonObject r : rows) {
            if (r.has("id")) {
                max = Math.max(max, r.get("id").getAsInt());
            }
        }
        row.addProperty("id", max + 1);
        rows.add(row);
        return row;
    }

    /** The row with this id, or null. */
    public synchronized JsonObject byId(String table, int id) {
        for (JsonObject r : table(table)) {
            if (r.has("id") && r.get("id").getAsInt() == id) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The rows in which one of the fields contains the keyword; all rows when it is null or blank. */
    public static List<JsonObject> seek(List<JsonObject> rows, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return rows;
        }
        String k = keyword.trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            for (String f : fields) {
                String v = text(r, f);
                if (v != null && v.toLowerCase().contains(k)) {
                    out.add(r);
                    break;
                }
            }
        }
        return out;
    }

    /** Page pageNo (from 1) of pageNum rows (0 means 10). */
    public static Page page(List<JsonObject> rows, int pageNo, int pageNum) {
        int size = pageNum > 0 ? pageNum : 10;
        int from = Math.min((Math.max(pageNo, 1) - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        return new Page(new ArrayList<>(rows.subList(from, to)), to < rows.size());
    }

    /** A field as text, or null when it is absent or null. */
    public static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
