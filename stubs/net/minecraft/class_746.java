// Stands in for Minecraft's local player (class_746, ClientPlayerEntity).
package net.minecraft;

public class class_746 extends class_1309 {
    /** A standing player's eyes are 1.62 blocks above its feet. */
    public double method_23320() { return y + 1.62; }
}
