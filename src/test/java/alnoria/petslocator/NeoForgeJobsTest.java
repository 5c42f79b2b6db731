package alnoria.petslocator;

import static alnoria.petslocator.HudDraws.*;
import static examples.NeoForgeExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import alnoria.sharedpets.common.manager.PetOwnershipManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/** The jobs of ../shared/jobs.md on NeoForge, loaded from neoforge.mods.toml as FML loads the mod. */
class NeoForgeJobsTest {
    /**
     * Lies under the game dir that start is given; the mod writes its config to config/petslocator
     * there.
     */
    static final Path HORSES = Path.of("target", "test-neoforge-game", "config/petslocator/horses.json");
    static IEventBus bus;

    @BeforeAll
    static void startGame() throws Exception {
        Files.deleteIfExists(HORSES);
        bus = start(Path.of("target", "test-neoforge-game"), Set.of("petslocator", "sharedpets"));
    }

    static Minecraft singlePlayer(String level) {
        Minecraft client = client();
        client.singleplayerServer = new IntegratedServer(new WorldData(level));
        return client;
    }

    /**
     * The posted events carry no client; the client under test only appears in frame and in the
     * fields the tests set.
     */
    static void join() { bus.post(new ClientPlayerNetworkEvent.LoggingIn()); }
    static void leave() { bus.post(new ClientPlayerNetworkEvent.LoggingOut()); }

    /** Joins, scans once, draws a frame without the game's bar, and leaves. */
    static List<String> scanAndDraw(Minecraft client) {
        join();
        ticks(bus, 20);
        List<String> draws = drawn(frame(bus, client, false));
        leave();
        return draws;
    }

    /**
     * Variant.DARK_BROWN shows up as the horse_base/darkbrown sprite in the expected frame below.
     */
    static Horse rideHorse(Minecraft client, boolean tamed) {
        Horse horse = place(client, new Horse(), 0, 64, 0);
        horse.tamed = tamed;
        horse.variant = Variant.DARK_BROWN;
        client.player.vehicle = horse;
        ticks(bus, 20);
        client.player.vehicle = null;
        return horse;
    }

    @Test
    void startRegistersJoinLeaveAndTickSubscribers() throws Exception {
        Minecraft client = singlePlayer("Start");
        rideHorse(client, true);                          // before joining: no world key, nothing kept
        join();
        // Ridden while joined, so its UUID must be the only one under sp:Start.
        UUID kept = rideHorse(client, true).getUUID();
        leave();
        // Ridden after leaving, so it must not be written.
        UUID afterLeaving = rideHorse(client, true).getUUID();
        String json = Files.readString(HORSES);
        assertTrue(json.contains("\"sp:Start\":[\"" + kept + "\"]"), json);
        assertFalse(json.contains(afterLeaving.toString()), json);
    }

    @Test
    void drawsOwnWolvesAndCatsByAngleAgeCollarAndHeight() {
        Minecraft client = singlePlayer("Own");
        UUID me = client.player.getUUID();
        place(client, new Wolf(), 0, 64, 10).owner = me;
        Cat kitten = place(client, new Cat(), -10, 64, 10);
        kitten.owner = me;
        kitten.baby = true;
        // DyeColor.BLUE must give the same ff3c44aa tint that the Fabric test sets as a raw
        // colour.
        kitten.collar = DyeColor.BLUE;
        place(client, new Wolf(), 10, 70, 10).owner = me;
        place(client, new Cat(), 5, 58, 20).owner = me;
        place(client, new Wolf(), 0, 64, -10).owner = me;             // behind
        place(client, new Wolf(), 0, 64, 70).owner = me;              // beyond 64 blocks
        place(client, new Wolf(), 3, 64, 10).owner = UUID.randomUUID();
        place(client, new Wolf(), 2, 64, 10);                         // untamed
        // Only the wolf ahead, the kitten and the two height cases are expected; the pets behind,
        // too far, someone else's and untamed are left out.
        assertEquals(OWN_PETS, scanAndDraw(client));
    }

    @Test
    void drawsCoOwnedPetsOnceWithTheOverlay() {
        Minecraft client = singlePlayer("Shared");
        UUID me = client.player.getUUID();
        Wolf mine = place(client, new Wolf(), 0, 64, 10);
        mine.owner = me;
        Cat shared = place(client, new Cat(), -5, 64, 10);
        shared.owner = UUID.randomUUID();
        shared.baby = true;
        // My own wolf is also cached as co-owned, yet it must still be drawn once, with no
        // overlay.
        PetOwnershipManager.getInstance().cache.put(mine.getUUID(), new PetOwnershipManager.OwnershipData(Set.of(me)));
        PetOwnershipManager.getInstance().cache.put(shared.getUUID(), new PetOwnershipManager.OwnershipData(Set.of(me)));
        assertEquals(CO_OWNED, scanAndDraw(client));
    }

    @Test
    void drawsRememberedHorsesOfThisServerOnly() throws Exception {
        // There is no singleplayerServer here, so currentServer alone makes the world key
        // mp:localhost:25565.
        Minecraft client = client();
        client.currentServer = new ServerData("localhost:25565");
        join();
        rideHorse(client, true);
        rideHorse(client, false);
        leave();
        // Checks, right after leaving, that the key exists and its list has at least one entry.
        assertTrue(Files.readString(HORSES).contains("\"mp:localhost:25565\":[\""));
        // The untamed ride is not kept, so exactly one horse icon is expected.
        assertEquals(List.of(BAR, "petslocator:hud/horse_base/darkbrown 209,209 9x9 ffffffff"), scanAndDraw(client));

        Minecraft otherServer = client();
        otherServer.currentServer = new ServerData("localhost:25566");
        otherServer.level = client.level;
        // Same level under another address: nothing is drawn, not even the bar.
        assertEquals(List.of(), scanAndDraw(otherServer));
    }

    @Test
    void drawsOnTheGameBarOrElseWithItsOwnBackground() {
        Minecraft client = singlePlayer("Frames");
        place(client, new Wolf(), 0, 64, 10).owner = client.player.getUUID();
        join();
        ticks(bus, 20);
        List<String> expected = List.of(BAR, WOLF_AHEAD);
        assertEquals(expected, drawn(frame(bus, client, true)));          // the game's bar, then the mixin's icon
        assertEquals(expected, drawn(frame(bus, client, false)));         // the HUD subscriber's own bar and icon
        // Once the player rides a horse the frame is empty, although the wolf is still ahead.
        client.player.vehicle = place(client, new Horse(), 0, 64, 0);
        assertEquals(List.of(), drawn(frame(bus, client, false)));        // a jump bar takes the bar's place
        leave();
    }

    @Test
    void showsPetsWithinSixtyDegreesOfTheFacing() {
        Minecraft client = singlePlayer("Edge");
        place(client, new Wolf(), 0, 64, 10).owner = client.player.getUUID();
        join();
        ticks(bus, 20);
        // At yaw -60 the wolf sits at x 295, near the bar's right end; at +60 only the bar is
        // drawn.
        client.player.yRot = -60;
        assertEquals(List.of(BAR, "petslocator:hud/wolf_locator 295,209 9x9 ffb02e26"), drawn(frame(bus, client, false)));
        client.player.yRot = 60;
        assertEquals(List.of(BAR), drawn(frame(bus, client, false)));
        leave();
    }
}
