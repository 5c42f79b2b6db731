// Stands in for Minecraft's DeltaTracker; only passed along.
package net.minecraft.client;

public class DeltaTracker {
}
