// Stands in for Minecraft's math helper (class_3532, MathHelper).
package net.minecraft;

public class class_3532 {
    public static int method_15386(float value) { return (int) Math.ceil(value); }
    public static int method_15375(float value) { return (int) Math.floor(value); }

    /** Wraps an angle in degrees to [-180, 180). */
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0f;
        if (wrapped >= 180.0f) wrapped -= 360.0f;
        if (wrapped < -180.0f) wrapped += 360.0f;
        return wrapped;
    }
}
