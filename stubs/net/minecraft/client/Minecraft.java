// Stands in for Minecraft's client (Minecraft); the host example sets its fields.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public Level level;
    public IntegratedServer singleplayerServer;
    public ServerData currentServer;
    private final Window window;

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public ServerData getCurrentServer() { return currentServer; }
    public Window getWindow() { return window; }
}
