/*
 * Wires client events together. On login it loads horse ownership for the joined world, and on
 * logout it unloads it. At the end of each client tick it lets the locator renderer update, then
 * records a tamed horse the player is riding. After each GUI render it draws the HUD.
 */
package alnoria.petslocator.neoforge.client;

import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.animal.equine.Horse;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import alnoria.petslocator.common.PetsLocatorConstants;

@EventBusSubscriber(modid = PetsLocatorConstants.MOD_ID, value = Dist.CLIENT)
public class PetsLocatorNeoForgeClient {

    // === ワールド参加・離脱 ===

    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        HorseOwnershipStorage.load(Minecraft.getInstance());
    }

    @SubscribeEvent
    public static void onPlayerLeave(ClientPlayerNetworkEvent.LoggingOut event) {
        HorseOwnershipStorage.unload();
    }

    // === 毎ティック処理 ===

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        PetLocatorRenderer.onClientTick(client);
        detectHorseTaming(client);
    }

    // === HUD描画 ===

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        PetLocatorRenderer.renderHud(event.getGuiGraphics(), Minecraft.getInstance());
    }

    // === 馬テイム検出 ===

    private static void detectHorseTaming(Minecraft client) {
        // Before login completes or between worlds there is no player or level to inspect.
        if (client.player == null || client.level == null) {
            return;
        }

        // 騎乗中の馬を検出（バニラ機能でのテイムを検出するため getVehicle を使う）
        if (!(client.player.getVehicle() instanceof Horse riding)) {
            return;
        }
        if (!riding.isTamed()) {
            return;
        }

        Set<UUID> knownTamed = HorseOwnershipStorage.getKnownTamed();
        UUID horseUuid = riding.getUUID();

        // The session set limits this to once per horse per session, so the file is not rewritten
        // on every tick of a ride; load and unload both clear it.
        if (knownTamed.contains(horseUuid)) {
            return;
        }

        knownTamed.add(horseUuid);
        HorseOwnershipStorage.addOwned(horseUuid);
    }
}
