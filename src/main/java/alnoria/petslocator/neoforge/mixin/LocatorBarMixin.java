/*
 * Hooks the vanilla locator bar renderer so that, once its render state is extracted, the scaled
 * window size gives a bar top and center x for PetLocatorRenderer.render to draw with.
 */
package alnoria.petslocator.neoforge.mixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.LocatorBarRenderer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnoria.petslocator.neoforge.client.PetLocatorRenderer;

@Mixin(LocatorBarRenderer.class)
public class LocatorBarMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    // Draws the pet markers after the vanilla locator bar has been extracted
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void petslocator$renderPets(GuiGraphicsExtractor graphics, DeltaTracker delta, CallbackInfo ci) {
        // Skips drawing when no client or window exists, since the scaled height needs both.
        if (this.minecraft == null || this.minecraft.getWindow() == null) {
            return;
        }
        // With a scaled height of 240, barTop is 240 - 24 - 5 = 211.
        int barTop = this.minecraft.getWindow().getGuiScaledHeight() - 24 - 5;
        // Centers a 9-wide span, so a guiWidth of 320 gives ceil(311 / 2.0) = 156.
        int centerX = Mth.ceil((graphics.guiWidth() - 9) / 2.0F);
        PetLocatorRenderer.render(graphics, this.minecraft, barTop, centerX);
    }
}
