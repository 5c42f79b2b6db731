// Stands in for Minecraft's TamableAnimal: tamed once it has an owner.
package net.minecraft.world.entity;

import java.util.UUID;

public class TamableAnimal extends LivingEntity {
    public UUID owner;

    public boolean isTame() { return owner != null; }
    public EntityReference<LivingEntity> getOwnerReference() { return owner == null ? null : new EntityReference<>(owner); }
}
