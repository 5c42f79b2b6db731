// Stands in for Minecraft's horse coat (class_5148): white, creamy, chestnut, brown, black, gray, dark brown.
package net.minecraft;

public enum class_5148 {
    field_23816, field_23817, field_23818, field_23819, field_23820, field_23821, field_23822
}
