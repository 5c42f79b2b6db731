package alnoria.petslocator.fabric.mixin;

import net.minecraft.class_11226;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnoria.petslocator.fabric.client.PetLocatorRenderer;

@Mixin(class_11226.class)
public class LocatorBarMixin {

    /**
     * The locator bar's render method.
     * We inject at the TAIL (end) of this method to draw our icons
     * right after Minecraft has drawn its own.
     */
    @Inject(
            method = "method_70865(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V",
            at = @At("TAIL")
    )
    private void petslocator$renderPets(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (mc.method_22683() == null) return;

        // Top of the bar and horizontally centered position on the scaled window
        int y = mc.method_22683().method_4502() - 24 - 5;
        int x = class_3532.method_15386((mc.method_22683().method_4486() - 9) / 2.0F);

        PetLocatorRenderer.render(context, mc, y, x);
    }
}
