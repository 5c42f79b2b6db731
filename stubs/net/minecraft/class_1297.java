// Stands in for Minecraft's Entity (class_1297); the host example places it.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public final UUID uuid = UUID.randomUUID();
    public double x, y, z;
    public float yaw;
    public class_1297 vehicle;

    public UUID method_5667() { return uuid; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public class_1297 method_5854() { return vehicle; }
}
