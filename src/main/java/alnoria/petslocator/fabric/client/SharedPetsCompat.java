/*
 * Reports whether the sharedpets mod is loaded and, through reflection, whether a player co-owns
 * an entity, so this code runs without that mod present.
 */
package alnoria.petslocator.fabric.client;

import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * SharedPets MOD とのオプショナル連携。
 * SharedPets がインストールされていない環境では全メソッドが false を返す。
 */
public class SharedPetsCompat {

    /**
     * Null until the first isAvailable call; the loader result is then reused for later calls.
     */
    private static Boolean available = null;

    public static boolean isAvailable() {
        if (available == null) {
            available = FabricLoader.getInstance().isModLoaded("sharedpets");
        }
        return available;
    }

    /**
     * SharedPets の PetOwnershipManager キャッシュを参照し、
     * playerId が entityId の Co-Owner であれば true を返す。
     * キャッシュに無い場合や取得に失敗した場合は false を返す。
     */
    public static boolean isCoOwner(UUID entityId, UUID playerId) {
        try {
            // Lookup repeats on every call, once per candidate entity in a scan; a missing class
            // or method, a null flag or a non-Boolean result all reach the catch and return false.
            Class<?> mgrClass = Class.forName("alnoria.sharedpets.common.manager.PetOwnershipManager");
            Object instance = mgrClass.getMethod("getInstance").invoke(null);
            Object data = instance.getClass().getMethod("getCached", UUID.class).invoke(instance, entityId);
            if (data == null) return false;
            return (Boolean) data.getClass().getMethod("isCoOwner", UUID.class).invoke(data, playerId);
        } catch (Exception e) {
            return false;
        }
    }
}
