// Stands in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public boolean baby;

    public boolean isBaby() { return baby; }
}
