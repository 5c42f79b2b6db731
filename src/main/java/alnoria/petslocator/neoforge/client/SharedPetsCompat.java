/*
 * Asks another mod's ownership manager, through reflection, whether a player co-owns an entity;
 * whether that mod is loaded is looked up once and cached.
 */
package alnoria.petslocator.neoforge.client;

import java.util.UUID;

import net.neoforged.fml.ModList;

/**
 * sharedpets mod が導入されている場合に共有所有者判定を提供するリフレクションラッパー。
 * sharedpets が未導入の場合は常に false を返す。
 */
public class SharedPetsCompat {

    /**
     * Null until the first isAvailable call, then holds the cached result.
     */
    private static Boolean available = null;

    /** sharedpets mod が導入されているか（初回のみ ModList を参照して結果をキャッシュする） */
    public static boolean isAvailable() {
        if (available == null) {
            available = ModList.get().isLoaded("sharedpets");
        }
        return available;
    }

    /**
     * エンティティ entityId を playerId が共有所有者として持つかを返す。
     * sharedpets が未導入の場合は常に false。
     */
    public static boolean isCoOwner(UUID entityId, UUID playerId) {
        try {
            // Resolves the class, its singleton, the entity's cached record and the flag again on
            // each call. Any failure, including the class being absent or a null flag failing to
            // unbox, is caught below and reported as false.
            Class<?> mgrClass = Class.forName("alnoria.sharedpets.common.manager.PetOwnershipManager");
            Object instance = mgrClass.getMethod("getInstance").invoke(null);
            Object data = instance.getClass().getMethod("getCached", UUID.class).invoke(instance, entityId);
            if (data == null) return false;
            return (boolean) data.getClass().getMethod("isCoOwner", UUID.class).invoke(data, playerId);
        } catch (Exception e) {
            return false;
        }
    }
}
