// Stands in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

public class class_1309 extends class_1297 {
    public boolean baby;

    public boolean method_6109() { return baby; }
}
