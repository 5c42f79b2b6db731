// Stands in for Minecraft's Cat.
package net.minecraft.world.entity.animal.feline;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.DyeColor;

public class Cat extends TamableAnimal {
    /**
     * Plain field here; Minecraft syncs it.
     */
    public DyeColor collar = DyeColor.RED;

    public DyeColor getCollarColor() { return collar; }
}
