// Stands in for Minecraft's dye colour (class_1767): its texture diffuse colour as ARGB.
package net.minecraft;

public class class_1767 {
    public static final class_1767 RED = new class_1767(0xFFB02E26);
    private final int argb;

    /**
     * This constructor is public here, while the game's dye colours are a fixed enum.
     */
    public class_1767(int argb) { this.argb = argb; }

    public int method_7787() { return argb; }
}
