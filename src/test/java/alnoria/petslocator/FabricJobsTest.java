package alnoria.petslocator;

import static alnoria.petslocator.HudDraws.*;
import static examples.FabricExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import alnoria.sharedpets.common.manager.PetOwnershipManager;
import net.minecraft.class_1132;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1498;
import net.minecraft.class_1767;
import net.minecraft.class_310;
import net.minecraft.class_5148;
import net.minecraft.class_5219;

/** The jobs of ../shared/jobs.md on Fabric, started from fabric.mod.json as the loader starts the mod. */
class FabricJobsTest {
    /**
     * Lies under the same game dir that start is given, so this is the file the mod writes its
     * remembered horses to.
     */
    static final Path HORSES = Path.of("target", "test-fabric-game", "config/petslocator/horses.json");

    @BeforeAll
    static void startGame() throws Exception {
        // Deleted before the mod starts so that worlds from earlier runs cannot leak into the JSON
        // assertions.
        Files.deleteIfExists(HORSES);
        start(Path.of("target", "test-fabric-game"), Set.of("petslocator", "sharedpets"));
    }

    /**
     * A single-player server named level sets the world key sp:<level> that the horse tests look
     * for.
     */
    static class_310 singlePlayer(String level) {
        class_310 client = client();
        client.server = new class_1132(new class_5219(level));
        return client;
    }

    /** Joins, scans once, draws a frame without the game's bar, and leaves. */
    static List<String> scanAndDraw(class_310 client) {
        join(client);
        ticks(client, 20);
        List<String> draws = drawn(frame(client, false));
        disconnect(client);
        return draws;
    }

    /**
     * Places the horse at the player's own position and leaves it in the level after dismounting,
     * so later scans with this client still find it.
     */
    static class_1498 rideHorse(class_310 client, boolean tame) {
        class_1498 horse = place(client, new class_1498(), 0, 64, 0);
        horse.tame = tame;
        horse.coat = class_5148.field_23822;
        client.field_1724.vehicle = horse;
        ticks(client, 20);
        client.field_1724.vehicle = null;
        return horse;
    }

    @Test
    void startWiresJoinLeaveAndTickListeners() throws Exception {
        class_310 client = singlePlayer("Start");
        rideHorse(client, true);                    // before joining: no world key, nothing kept
        join(client);
        // Ridden after joining, so its UUID must be the one entry under sp:Start.
        UUID kept = rideHorse(client, true).method_5667();
        disconnect(client);
        // Ridden after disconnecting, so it must not be written.
        UUID afterLeaving = rideHorse(client, true).method_5667();
        String json = Files.readString(HORSES);
        assertTrue(json.contains("\"sp:Start\":[\"" + kept + "\"]"), json);
        assertFalse(json.contains(afterLeaving.toString()), json);
    }

    @Test
    void drawsOwnWolvesAndCatsByAngleAgeCollarAndHeight() {
        class_310 client = singlePlayer("Own");
        UUID me = client.field_1724.method_5667();
        place(client, new class_1493(), 0, 64, 10).owner = me;
        class_1451 kitten = place(client, new class_1451(), -10, 64, 10);
        kitten.owner = me;
        kitten.baby = true;
        // This ARGB value comes back unchanged as the kitten's tint, ff3c44aa in OWN_PETS.
        kitten.collar = new class_1767(0xFF3C44AA);
        place(client, new class_1493(), 10, 70, 10).owner = me;
        place(client, new class_1451(), 5, 58, 20).owner = me;
        place(client, new class_1493(), 0, 64, -10).owner = me;          // behind
        place(client, new class_1493(), 0, 64, 70).owner = me;           // beyond 64 blocks
        // Tamed by someone else and not co-owned by me, so it is not drawn.
        place(client, new class_1493(), 3, 64, 10).owner = UUID.randomUUID();
        place(client, new class_1493(), 2, 64, 10);                      // untamed
        // Only the wolf ahead, the kitten and the two height cases reach the bar; the pets behind,
        // too far, someone else's and untamed are all absent.
        assertEquals(OWN_PETS, scanAndDraw(client));
    }

    @Test
    void drawsCoOwnedPetsOnceWithTheOverlay() {
        class_310 client = singlePlayer("Shared");
        UUID me = client.field_1724.method_5667();
        class_1493 mine = place(client, new class_1493(), 0, 64, 10);
        mine.owner = me;
        class_1451 shared = place(client, new class_1451(), -5, 64, 10);
        shared.owner = UUID.randomUUID();
        shared.baby = true;
        PetOwnershipManager.getInstance().cache.put(mine.method_5667(), new PetOwnershipManager.OwnershipData(Set.of(me)));
        PetOwnershipManager.getInstance().cache.put(shared.method_5667(), new PetOwnershipManager.OwnershipData(Set.of(me)));
        assertEquals(CO_OWNED, scanAndDraw(client));
    }

    @Test
    void drawsRememberedHorsesOfThisWorldOnly() throws Exception {
        class_310 client = singlePlayer("Horses");
        join(client);
        // Only the tamed ride is kept, so the expected frame holds a single horse icon.
        rideHorse(client, true);
        rideHorse(client, false);
        disconnect(client);
        assertEquals(List.of(BAR, "petslocator:hud/horse_base/darkbrown 209,209 9x9 ffffffff"), scanAndDraw(client));

        class_310 otherWorld = singlePlayer("Elsewhere");
        // Same level, so the same horses are present, but under another world key; the result is
        // empty, without even the bar.
        otherWorld.field_1687 = client.field_1687;
        assertEquals(List.of(), scanAndDraw(otherWorld));
    }

    @Test
    void drawsOnTheGameBarOrElseWithItsOwnBackground() {
        class_310 client = singlePlayer("Frames");
        place(client, new class_1493(), 0, 64, 10).owner = client.field_1724.method_5667();
        join(client);
        ticks(client, 20);
        List<String> expected = List.of(BAR, WOLF_AHEAD);
        assertEquals(expected, drawn(frame(client, true)));              // the game's bar, then the mixin's icon
        assertEquals(expected, drawn(frame(client, false)));             // the HUD listener's own bar and icon
        disconnect(client);
    }

    @Test
    void showsPetsWithinSixtyDegreesOfTheFacing() {
        class_310 client = singlePlayer("Edge");
        place(client, new class_1493(), 0, 64, 10).owner = client.field_1724.method_5667();
        join(client);
        ticks(client, 20);
        // Turned to yaw -60, the wolf moves to x 295 near the bar's right end and is still drawn;
        // at +60 it is gone and only the bar stays.
        client.field_1724.yaw = -60;
        assertEquals(List.of(BAR, "petslocator:hud/wolf_locator 295,209 9x9 ffb02e26"), drawn(frame(client, false)));
        client.field_1724.yaw = 60;
        assertEquals(List.of(BAR), drawn(frame(client, false)));
        disconnect(client);
    }

    @Test
    void readsAnUnreadableHorsesFileAsEmpty() throws Exception {
        Files.createDirectories(HORSES.getParent());
        Files.writeString(HORSES, "{not json");
        class_310 client = singlePlayer("Broken");
        join(client);
        UUID horse = rideHorse(client, true).method_5667();
        disconnect(client);
        // A file that is not JSON is read as empty, so after one ride and a disconnect the file
        // holds this world's key alone.
        assertEquals("{\"sp:Broken\":[\"" + horse + "\"]}", Files.readString(HORSES));
    }
}
