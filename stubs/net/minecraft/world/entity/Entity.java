// Stands in for Minecraft's Entity; the host example places it.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    public final UUID uuid = UUID.randomUUID();
    public double x, y, z;
    public float yRot;
    public Entity vehicle;

    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public Entity getVehicle() { return vehicle; }
}
