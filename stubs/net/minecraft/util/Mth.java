// Stands in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
    public static int ceil(float value) { return (int) Math.ceil(value); }
    public static int floor(float value) { return (int) Math.floor(value); }

    /** Wraps an angle in degrees to [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0f;
        if (wrapped >= 180.0f) wrapped -= 360.0f;
        if (wrapped < -180.0f) wrapped += 360.0f;
        return wrapped;
    }
}
