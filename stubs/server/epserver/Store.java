package epserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * What the server holds: named tables of JSON rows, kept in memory while it runs. A row's id is
 * the field its table names; rows stay in the order they were put in.
 */
public final class Store {
    private final Map<String, Table> tables = new ConcurrentHashMap<>();

    /** The table of that name with rows keyed by idField (made empty on first use). */
    public Table table(String name, String idField) {
        return tables.computeIfAbsent(name, n -> new Table(idField));
    }

    public static final class Table {
        private final String idField;
        private final List<JsonObject> rows = new ArrayList<>();
        private long lastId;

        Table(String idField) {
            this.idField = idField;
        }

        /** Puts a row in; a row without an id (or with 0) gets the next one. Returns the row. */
        public synchronized JsonObject insert(JsonObject row) {
            long id = row.has(idField) ? row.get(idField).getAsLong() : 0;
            if (id <= 0) {
                id = lastId + 1;
                row.addProperty(idField, id);
            }
            lastId = Math.max(lastId, id);
            rows.add(row);
            return row;
        }

        public synchronized JsonObject get(long id) {
            for (JsonObject row : rows) {
                if (row.get(idField).getAsLong() == id) {
                    return row;
                }
            }
            return null;
        }

        public JsonObject require(long id, String what) throws ApiError {
            JsonObject row = get(id);
            if (row == null) {
                throw ApiError.notFound(what + " " + id);
            }
            return row;
        }

        public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows) {
                if (test.test(row)) {
                    found.add(row);
                }
            }
            return found;
        }

        public List<JsonObject> all() {
            return where(row -> true);
        }

        /** Removes the rows that pass; returns how many went. */
        public synchronized int remove(Predicate<JsonObject> test) {
            int before = rows.size();
            rows.removeIf(test);
            return before - rows.size();
        }
    }

    /** A row field's value as long (0 when absent or not a number). */
    public static long lng(JsonObject row, String field) {
        JsonElement value = row.get(field);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A row field's value as text (null when absent). */
    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
