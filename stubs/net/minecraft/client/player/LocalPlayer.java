// Stands in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.world.entity.LivingEntity;

public class LocalPlayer extends LivingEntity {
    /** A standing player's eyes are 1.62 blocks above its feet. */
    public double getEyeY() { return y + 1.62; }
}
