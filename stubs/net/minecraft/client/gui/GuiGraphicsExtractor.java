// Stands in for Minecraft's GuiGraphicsExtractor: records each sprite draw in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import host.SpriteDraw;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<SpriteDraw> draws = new ArrayList<>();
    private final int guiWidth;

    public GuiGraphicsExtractor(int guiWidth) { this.guiWidth = guiWidth; }

    public int guiWidth() { return guiWidth; }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, -1);
    }

    /**
     * Only records the call; nothing is drawn, unlike Minecraft.
     */
    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height, int argb) {
        draws.add(new SpriteDraw(pipeline, sprite.toString(), x, y, width, height, argb));
    }
}
