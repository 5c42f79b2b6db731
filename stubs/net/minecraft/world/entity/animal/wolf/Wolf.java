// Stands in for Minecraft's Wolf.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.DyeColor;

public class Wolf extends TamableAnimal {
    /**
     * Plain field here; Minecraft syncs it.
     */
    public DyeColor collar = DyeColor.RED;

    public DyeColor getCollarColor() { return collar; }
}
