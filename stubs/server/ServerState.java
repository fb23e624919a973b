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

    /** The first record of the table whose field has this value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject record : table(table)) {
            if (record.has(field) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }
}
