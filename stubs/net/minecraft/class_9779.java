// Stands in for Minecraft's render tick counter (class_9779); only passed along.
package net.minecraft;

public class class_9779 {
}
