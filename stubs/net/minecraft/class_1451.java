// Stands in for Minecraft's cat (class_1451).
package net.minecraft;

public class class_1451 extends class_1321 {
    public class_1767 collar = class_1767.RED;

    public class_1767 method_16096() { return collar; }
}
