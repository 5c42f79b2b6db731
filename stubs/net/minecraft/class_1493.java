// Stands in for Minecraft's wolf (class_1493).
package net.minecraft;

public class class_1493 extends class_1321 {
    public class_1767 collar = class_1767.RED;

    public class_1767 method_6713() { return collar; }
}
