/*
 * Keeps a set of owned horse UUIDs for each world key and persists them as JSON mapping each key
 * to a list of UUID strings, all held in static state. load must run first: until it sets
 * currentKey, isOwned returns false and addOwned does nothing, and unload returns to that state.
 * Every addOwned rewrites the whole file. The knownTamed set lets callers skip repeated adds
 * within one session.
 */
package alnoria.petslocator.fabric.client;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * ワールド接続時にロードし、切断時にアンロードされる。
 * 所有する馬を config/petslocator/horses.json に
 * 世界キー (シングルならワールド名、マルチならサーバーアドレス) ごとに保存する。
 */
public class HorseOwnershipStorage {

    private static final Gson GSON = new Gson();
    private static final Path CONFIG_FILE = FabricLoader.getInstance()
            .getConfigDir().resolve("petslocator/horses.json");

    // 世界キー → 所有する馬の UUID セット
    private static Map<String, Set<String>> data = new HashMap<>();
    // 現在の世界キー
    private static String currentKey = null;
    // セッション中に騎乗して所有確認済みの馬の UUID（再書き込み回避用）
    private static final Set<UUID> knownTamed = new HashSet<>();

    /** ワールド接続時に呼ぶ。データをロードして世界キーを確定する */
    public static void load(class_310 client) {
        currentKey = resolveKey(client);
        // Replaces the in-memory map with the full file on every connect, so entries for every
        // world stay loaded and are written back together.
        data = readFromDisk();
        // Cleared so that horses seen in an earlier session are checked and recorded again.
        knownTamed.clear();
    }

    /** ワールド切断時に呼ぶ */
    public static void unload() {
        currentKey = null;
        knownTamed.clear();
    }

    public static boolean isOwned(UUID horseUuid) {
        if (currentKey == null) return false;
        Set<String> owned = data.get(currentKey);
        return owned != null && owned.contains(horseUuid.toString());
    }

    public static void addOwned(UUID horseUuid) {
        if (currentKey == null) return;
        // Creates the world's set on its first add; a duplicate UUID leaves the set unchanged, but
        // the file is still rewritten.
        data.computeIfAbsent(currentKey, k -> new HashSet<>()).add(horseUuid.toString());
        saveToDisk();
    }

    /**
     * Returns the live field rather than a copy, so callers that add to it change the shared
     * session state.
     */
    public static Set<UUID> getKnownTamed() {
        return knownTamed;
    }

    // -------------------------------------------------------------------------
    // 内部ヘルパー
    // -------------------------------------------------------------------------

    private static String resolveKey(class_310 client) {
        if (client.method_1542() && client.method_1576() != null) {
            return "sp:" + client.method_1576().method_27728().method_150();
        }
        if (client.method_1558() != null) {
            return "mp:" + client.method_1558().field_3761;
        }
        // Every session where neither branch applies shares the single "unknown" bucket.
        return "unknown";
    }

    private static Map<String, Set<String>> readFromDisk() {
        if (!Files.exists(CONFIG_FILE)) return new HashMap<>();
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            Type type = new TypeToken<Map<String, Set<String>>>() {}.getType();
            Map<String, Set<String>> result = GSON.fromJson(reader, type);
            // Gson returns null for an empty file, so that case also falls back to an empty map.
            return result != null ? result : new HashMap<>();
        } catch (IOException | JsonParseException e) {
            // A missing, unreadable or malformed file yields an empty map, and the next save then
            // overwrites the file with only the new data.
            return new HashMap<>();
        }
    }

    private static void saveToDisk() {
        try {
            // Creates the config subfolder before the first write. Write failures are swallowed,
            // so an add that fails to save lives only in memory until disconnect.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {}
    }
}
