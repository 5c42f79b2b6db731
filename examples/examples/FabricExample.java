// Plays Fabric Loader's and the game's part for Pets Locator on the stand-ins in stubs/, and prints what is drawn.
package examples;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import alnoria.sharedpets.common.manager.PetOwnershipManager;
import host.Mixins;
import host.SpriteDraw;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_11226;
import net.minecraft.class_1132;
import net.minecraft.class_1297;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1498;
import net.minecraft.class_1767;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5148;
import net.minecraft.class_5219;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public class FabricExample {
    /**
     * One counter instance is handed to both the locator bar and the HUD callback, so both see the
     * same tick timing in every frame.
     */
    private static final class_9779 TICK_COUNTER = new class_9779();

    /** Fabric Loader's part: reads fabric.mod.json, applies its mixin configs, builds and runs its client entrypoints. */
    public static void start(Path gameDir, Set<String> loadedMods) throws Exception {
        // Built first, before any mixin config or entrypoint, from the game directory and the ids
        // of the mods to report as loaded; the instance itself is not kept here.
        new FabricLoader(gameDir, loadedMods);
        JsonObject manifest;
        try (Reader reader = new InputStreamReader(FabricExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            manifest = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement config : manifest.getAsJsonArray("mixins")) Mixins.applyConfig(config.getAsString());
        // Each client entry must be a class name with a public no-argument constructor; they are
        // built and initialized in the order the manifest lists them.
        for (JsonElement entrypoint : manifest.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /** A client of a 427x240 GUI, its local player at (0, 64, 0) facing +Z in an empty world. */
    public static class_310 client() {
        class_310 client = new class_310(new class_1041(427, 240));
        client.field_1724 = new class_746();
        // Only the height is set, so the feet sit at (0, 64, 0) and the eyes at 65.62 through the
        // player's 1.62-block eye height.
        client.field_1724.y = 64;
        client.field_1687 = new class_638();
        return client;
    }

    /**
     * Sets the position before adding the entity to the world list, and returns it with its own
     * type so callers can set owner, collar or other fields straight away.
     */
    public static <T extends class_1297> T place(class_310 client, T entity, double x, double y, double z) {
        entity.x = x;
        entity.y = y;
        entity.z = z;
        client.field_1687.entities.add(entity);
        return entity;
    }

    public static void join(class_310 client) {
        // The handler and the packet sender are passed as null, so listeners on this event may use
        // only the client.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
    }

    public static void ticks(class_310 client, int count) {
        // Fires one end-of-tick event per iteration, so a count of 20 runs the listeners 20 times
        // in a row.
        for (int i = 0; i < count; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One frame as the game draws it: its locator bar first when it shows it, then the HUD callback. */
    public static List<SpriteDraw> frame(class_310 client, boolean barShown) {
        // A new draw context each frame means the returned list holds only this frame's draws.
        class_332 context = new class_332();
        // The bar is drawn before the HUD callback, in the game's order; with barShown false only
        // the callback's draws end up in the list.
        if (barShown) new class_11226(client).method_70865(context, TICK_COUNTER);
        HudRenderCallback.EVENT.invoker().onHudRender(context, TICK_COUNTER);
        return context.draws;
    }

    public static void disconnect(class_310 client) {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("target", "fabric-game");
        // The saved horse file is deleted first, so the file printed at the end holds only what
        // this run wrote.
        Files.deleteIfExists(gameDir.resolve("config/petslocator/horses.json"));
        start(gameDir, Set.of("petslocator", "sharedpets"));

        class_310 client = client();
        // Gives the client a local server whose world is named "New World".
        client.server = new class_1132(new class_5219("New World"));
        UUID me = client.field_1724.method_5667();
        UUID friend = UUID.randomUUID();
        place(client, new class_1493(), 0, 64, 10).owner = me;                 // ahead, red collar
        class_1451 kitten = place(client, new class_1451(), -10, 64, 10);      // 45° right, blue collar
        kitten.owner = me;
        kitten.baby = true;
        kitten.collar = new class_1767(0xFF3C44AA);
        place(client, new class_1493(), 10, 70, 10).owner = me;                // 45° left, above the eyes
        place(client, new class_1451(), 5, 58, 20).owner = me;                 // below the eyes
        place(client, new class_1493(), 0, 64, -10).owner = me;                // behind: not drawn
        place(client, new class_1493(), 3, 64, 10).owner = friend;             // another player's: not drawn
        class_1493 shared = place(client, new class_1493(), -5, 64, 10);       // the friend's, co-owned by me
        shared.owner = friend;
        // The co-ownership is written straight into the shared-pets cache, keyed by the wolf's
        // UUID, with the local player as the only co-owner.
        PetOwnershipManager.getInstance().cache.put(shared.method_5667(), new PetOwnershipManager.OwnershipData(Set.of(me)));
        // The horse starts at the player's own position, tamed and given a coat, ready to be
        // ridden once the player has joined.
        class_1498 horse = place(client, new class_1498(), 0, 64, 0);
        horse.tame = true;
        horse.coat = class_5148.field_23818;

        // Joining comes before any tick, so the tick listeners run only after the join event has
        // fired.
        join(client);
        client.field_1724.vehicle = horse;
        ticks(client, 20);
        System.out.println("Rode the horse for 20 ticks, then got off; it wanders 8 blocks away.");
        client.field_1724.vehicle = null;
        // The horse is moved to (8, 64, 16) only after the player has got off, so the next 20
        // ticks see it standing apart from the player.
        horse.x = 8;
        horse.z = 16;
        ticks(client, 20);
        // The same world state is drawn twice, so the two draw lists differ only by what the
        // game's bar adds.
        print("Frame with the game's locator bar", frame(client, true));
        print("Frame without it", frame(client, false));
        // Disconnecting and joining again, then ticking and drawing, shows which state outlives
        // the reconnect.
        disconnect(client);
        join(client);
        ticks(client, 20);
        print("After leaving and joining again", frame(client, false));
        disconnect(client);
        System.out.println("horses.json: " + Files.readString(gameDir.resolve("config/petslocator/horses.json")));
    }

    static void print(String title, List<SpriteDraw> draws) {
        // Prints the draw count in the heading, then each draw on its own line through its
        // toString.
        System.out.println("== " + title + ": " + draws.size() + " draws");
        draws.forEach(System.out::println);
    }
}
