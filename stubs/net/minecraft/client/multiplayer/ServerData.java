// Stands in for Minecraft's multiplayer server entry (ServerData).
package net.minecraft.client.multiplayer;

public class ServerData {
    public final String ip;

    public ServerData(String ip) { this.ip = ip; }
}
