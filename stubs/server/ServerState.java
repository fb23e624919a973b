/*
 * Part of the local replacement of the app's own servers: the data it holds, in memory, seeded from the
 * data files (stubs/server/data/<table>.json, each a JSON array of records) and changed by the
 * endpoints while it runs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServerState {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    /** Reads every <table>.json of the folder; a missing folder gives an empty state. */
    static ServerState seed(File dataDir) throws IOException {
        ServerState state = new ServerState();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                JsonArray records = JsonParser.parseString(json).getAsJsonArray();
                List<JsonObject> table = state.table(file.getName().replace(".json", ""));
                for (JsonElement record : records) {
                    table.add(record.getAsJsonObject());
                }
            }
        }
        return state;
    }

    /** The records of a table, to read and change (under synchronized (state) when endpoints may race). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>());
    }

    /** The first record of the table whose fields have these values (field, value, field, value, ...), or null. */
    public synchronized JsonObject find(String table, String... fieldsAndValues) {
        JsonArray rows = rows(table, fieldsAndValues);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    /** The records of the table whose fields have these values (field, value, field, value, ...), in order. */
    public synchronized JsonArray rows(String table, String... fieldsAndValues) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : table(table)) {
            boolean match = true;
            for (int i = 0; match && i < fieldsAndValues.length; i += 2) {
                JsonElement value = record.get(fieldsAndValues[i]);
                match = value != null && !value.isJsonNull() && value.getAsString().equals(fieldsAndValues[i + 1]);
            }
            if (match) {
                rows.add(record);
            }
        }
        return rows;
    }

    /** The paths of the pictures (.png) that the records name anywhere in their fields, each from the root ("/t/1.png"). */
    synchronized Set<String> pictures() {
        Set<String> paths = new TreeSet<>();
        for (List<JsonObject> table : tables.values()) {
            for (JsonObject record : table) {
                pictures(record, paths);
            }
        }
        return paths;
    }

    private static void pictures(JsonElement value, Set<String> paths) {
        if (value.isJsonObject()) {
            value.getAsJsonObject().entrySet().forEach(field -> pictures(field.getValue(), paths));
        } else if (value.isJsonArray()) {
            value.getAsJsonArray().forEach(item -> pictures(item, paths));
        } else if (value.isJsonPrimitive() && value.getAsString().endsWith(".png")) {
            paths.add("/" + value.getAsString().replaceFirst("^/+", ""));
        }
    }
}
