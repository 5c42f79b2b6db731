// Stands in for Minecraft's Window: its height in GUI pixels.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledHeight;

    public Window(int guiScaledHeight) { this.guiScaledHeight = guiScaledHeight; }

    /**
     * This is fixed here, while the game derives it from the framebuffer size and GUI scale.
     */
    public int getGuiScaledHeight() { return guiScaledHeight; }
}
