// Stands in for Minecraft's tameable animal (class_1321): tamed once it has an owner.
package net.minecraft;

import java.util.UUID;

public class class_1321 extends class_1309 {
    public UUID owner;

    public boolean method_6181() { return owner != null; }
    public class_10583<class_1309> method_66287() { return owner == null ? null : new class_10583<>(owner); }
}
