// Stands in for Minecraft's horse (class_1498).
package net.minecraft;

public class class_1498 extends class_1309 {
    public boolean tame;
    public class_5148 coat = class_5148.field_23816;

    public boolean method_6727() { return tame; }
    public class_5148 method_27077() { return coat; }
}
