// Stands in for Minecraft's PlayerRideableJumping: a mount with a jump bar.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
}
