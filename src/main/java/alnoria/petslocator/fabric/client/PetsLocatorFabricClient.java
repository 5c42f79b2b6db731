/*
 * Hooks the mod into Fabric client events: joining a world loads horse ownership storage and
 * disconnecting unloads it. Each client tick runs the renderer's tick and then checks the ridden
 * horse. Each HUD render draws through PetLocatorRenderer. Ownership is recorded only after the
 * join handler has set the world key; adds made before that are dropped.
 */
package alnoria.petslocator.fabric.client;

import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1498;
import net.minecraft.class_310;

public class PetsLocatorFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // ワールド接続時に馬所有データをロード
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
            HorseOwnershipStorage.load(client)
        );

        // ワールド切断時にアンロード
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
            HorseOwnershipStorage.unload()
        );

        ClientTickEvents.END_CLIENT_TICK.register(
            (class_310 client) -> {
                PetLocatorRenderer.onClientTick(client);
                detectHorseTaming(client);
            }
        );

        HudRenderCallback.EVENT.register((context, tickCounter) ->
            PetLocatorRenderer.renderHud(context, class_310.method_1551())
        );
    }

    // 騎乗中の馬が tamed であれば所有リストに追加する。
    private static void detectHorseTaming(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!(client.field_1724.method_5854() instanceof class_1498 horse)) return;
        if (!horse.method_6727()) return;

        Set<UUID> knownTamed = HorseOwnershipStorage.getKnownTamed();
        UUID horseUuid = horse.method_5667();
        // The session set stops addOwned, and its full file rewrite, from running on every tick
        // while riding. It is cleared only on load and unload, so each horse is written at most
        // once per session.
        if (!knownTamed.contains(horseUuid)) {
            knownTamed.add(horseUuid);
            HorseOwnershipStorage.addOwned(horseUuid);
        }
    }
}
