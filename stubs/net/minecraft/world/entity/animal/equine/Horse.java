// Stands in for Minecraft's Horse.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PlayerRideableJumping;

/**
 * Extends LivingEntity directly, skipping Minecraft's AbstractHorse.
 */
public class Horse extends LivingEntity implements PlayerRideableJumping {
    public boolean tamed;
    public Variant variant = Variant.WHITE;

    public boolean isTamed() { return tamed; }
    public Variant getVariant() { return variant; }
}
