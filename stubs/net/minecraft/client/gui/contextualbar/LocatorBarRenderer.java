// Stands in for Minecraft's LocatorBarRenderer: draws the bar background, then the mixins woven at its TAIL run.
package net.minecraft.client.gui.contextualbar;

import host.Mixins;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LocatorBarRenderer {
    private final Minecraft minecraft;

    public LocatorBarRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/locator_bar_background"),
                (graphics.guiWidth() - 182) / 2, minecraft.getWindow().getGuiScaledHeight() - 24 - 5, 182, 5);
        // Runs the TAIL mixins by an explicit call, where Minecraft has them woven in.
        Mixins.tail(this, "extractRenderState", graphics, delta);
    }
}
