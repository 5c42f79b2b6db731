// Stands in for Minecraft's DyeColor: the colours the examples use, with their texture diffuse colour (ARGB).
package net.minecraft.world.item;

public enum DyeColor {
    RED(0xFFB02E26), BLUE(0xFF3C44AA), LIME(0xFF80C71F), WHITE(0xFFF9FFFE), BLACK(0xFF1D1D21);

    private final int textureDiffuseColor;

    DyeColor(int textureDiffuseColor) { this.textureDiffuseColor = textureDiffuseColor; }

    public int getTextureDiffuseColor() { return textureDiffuseColor; }
}
