/*
 * Remembers, for each world or server, the horse UUIDs recorded as owned, keeping every world in
 * one JSON file under the config directory. load must run first: it picks the key for the current
 * world and rereads the file. Until then, and after unload, lookups report false and additions are
 * dropped. Each addition rewrites the whole file.
 */
package alnoria.petslocator.neoforge.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;

public class HorseOwnershipStorage {
    private static final Gson GSON = new Gson();
    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("petslocator/horses.json");

    // data["worldKey"] = Set<horseUuidString>
    private static Map<String, Set<String>> data = new HashMap<>();
    /**
     * Null whenever no world is loaded; isOwned and addOwned both check it before touching the
     * map.
     */
    private static String currentKey = null;

    // このセッション中に確認済みの騎乗中テイム済み馬（重複追加防止）
    private static final Set<UUID> knownTamed = new HashSet<>();

    // === ライフサイクル ===

    public static void load(Minecraft client) {
        currentKey = resolveKey(client);
        // Replaces the whole map with the file contents, so on each join every world's entries
        // come back from disk.
        data = readFromDisk();
        knownTamed.clear();
    }

    public static void unload() {
        currentKey = null;
        knownTamed.clear();
    }

    // === データ操作 ===

    public static boolean isOwned(UUID horseUuid) {
        if (currentKey == null) return false;
        Set<String> owned = data.get(currentKey);
        return owned != null && owned.contains(horseUuid.toString());
    }

    public static void addOwned(UUID horseUuid) {
        if (currentKey == null) return;
        data.computeIfAbsent(currentKey, k -> new HashSet<>()).add(horseUuid.toString());
        saveToDisk();
    }

    /**
     * Returns the live set, not a copy; the caller adds to it directly to skip horses already
     * handled this session.
     */
    public static Set<UUID> getKnownTamed() {
        return knownTamed;
    }

    // === 内部処理 ===

    private static String resolveKey(Minecraft client) {
        // A singleplayer world named Alpha gives the key sp:Alpha; multiplayer uses the server
        // address string, so two addresses for one server give separate sets.
        if (client.hasSingleplayerServer() && client.getSingleplayerServer() != null) {
            return "sp:" + client.getSingleplayerServer().getWorldData().getLevelName();
        } else if (client.getCurrentServer() != null) {
            return "mp:" + client.getCurrentServer().ip;
        }
        return "unknown";
    }

    private static Map<String, Set<String>> readFromDisk() {
        if (!Files.exists(CONFIG_FILE)) return new HashMap<>();
        try (Reader r = Files.newBufferedReader(CONFIG_FILE)) {
            Type type = new TypeToken<Map<String, Set<String>>>() {}.getType();
            Map<String, Set<String>> result = GSON.fromJson(r, type);
            // Gson yields null for an empty file; that case, like a read error below, becomes an
            // empty map.
            return result != null ? result : new HashMap<>();
        } catch (IOException e) {
            return new HashMap<>();
        }
    }

    private static void saveToDisk() {
        try {
            // Creates the petslocator folder on first save; write failures are swallowed, so the
            // in-memory data stays as it is.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer w = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(data, w);
            }
        } catch (IOException ignored) {}
    }
}
