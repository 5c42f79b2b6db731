// Stands in for Minecraft's EntityReference.
package net.minecraft.world.entity;

import java.util.UUID;

public class EntityReference<T> {
    private final UUID uuid;

    public EntityReference(UUID uuid) { this.uuid = uuid; }

    public UUID getUUID() { return uuid; }
}
