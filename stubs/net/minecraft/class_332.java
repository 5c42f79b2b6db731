// Stands in for Minecraft's GUI draw context (class_332, DrawContext): records each sprite draw in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import host.SpriteDraw;

public class class_332 {
    public final List<SpriteDraw> draws = new ArrayList<>();

    public void method_52706(String pipeline, class_2960 sprite, int x, int y, int width, int height) {
        method_52707(pipeline, sprite, x, y, width, height, -1);
    }

    public void method_52707(String pipeline, class_2960 sprite, int x, int y, int width, int height, int argb) {
        // Only records the draw, unlike Minecraft, which renders it.
        draws.add(new SpriteDraw(pipeline, sprite.toString(), x, y, width, height, argb));
    }
}
