// Plays NeoForge's (FML's) and the game's part for Pets Locator on the stand-ins in stubs/, and prints what is drawn.
package examples;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import alnoria.sharedpets.common.manager.PetOwnershipManager;
import com.mojang.blaze3d.platform.Window;
import host.Mixins;
import host.SpriteDraw;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.LocatorBarRenderer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public class NeoForgeExample {
    /**
     * Width given to every frame's GuiGraphicsExtractor; with the height of 240 that client()
     * gives its Window, it makes the 427x240 GUI whose positions HudDraws lists.
     */
    private static final int GUI_WIDTH = 427;

    /**
     * FML's part: reads neoforge.mods.toml, builds its @Mod class with a mod bus, registers its client
     * @EventBusSubscriber classes on the game bus it returns, and applies its mixin config.
     */
    public static IEventBus start(Path gameDir, Set<String> loadedMods) throws Exception {
        // Set before the mod class is constructed, so whatever the mod resolves through FMLPaths
        // from then on lands under this directory; main and the tests read horses.json at
        // gameDir/config/petslocator.
        FMLPaths.gameDir = gameDir;
        // Only the constructor's effect is used here; the ModList object itself is not kept.
        new ModList(loadedMods);
        // The manifest must be on the classpath: a missing resource gives null here, and
        // openStream then throws NullPointerException.
        URL manifest = NeoForgeExample.class.getResource("/META-INF/neoforge.mods.toml");
        String toml;
        try (InputStream in = manifest.openStream()) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the @Mod class whose value equals this modId, from the first [[mods]] table, is
        // constructed below; other @Mod classes found on the path are skipped.
        String modId = tomlValue(toml, "mods", "modId");
        IEventBus modBus = BusBuilder.builder().build();
        IEventBus gameBus = BusBuilder.builder().build();
        // The manifest sits at <root>/META-INF/neoforge.mods.toml, so two getParent calls give the
        // class root; Path.of(URI) needs a file: URL, so this scan works on a class directory, not
        // a jar.
        Path classes = Path.of(manifest.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(classes)) {
            // Files.walk also yields nested classes such as Outer$Inner.class, and Class.forName
            // accepts them under that same binary name.
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Turns a relative path such as alnoria/petslocator/Foo.class into
                // alnoria.petslocator.Foo, using the file system's own separator so backslash
                // paths convert too.
                String name = classes.relativize(file).toString().replace(".class", "").replace(classes.getFileSystem().getSeparator(), ".");
                // initialize=false loads the class without running its static initializers, so
                // scanning a class runs none of its code.
                Class<?> type = Class.forName(name, false, NeoForgeExample.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                // The @Mod class needs a public constructor taking the mod bus; without one,
                // getConstructor throws and start fails.
                if (mod != null && mod.value().equals(modId)) type.getConstructor(IEventBus.class).newInstance(modBus);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Subscribers for another mod id, or without Dist.CLIENT in their value, stay
                // unregistered; register(Class) hooks the class's static handlers to the game bus,
                // not the mod bus.
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    gameBus.register(type);
                }
            }
        }
        // The mixin config is applied only after every class has been scanned, so any Mixins.tail
        // call made while start is still scanning runs no injector.
        Mixins.applyConfig(tomlValue(toml, "mixins", "config"));
        return gameBus;
    }

    private static String tomlValue(String toml, String table, String key) {
        // Matches the [[table]] header, then the shortest run holding no '[' up to key = "value",
        // so the search stops at the next table header; for example [[mods]] followed by
        // modId="petslocator" gives group 1 petslocator. A '[' earlier in the same table, such as
        // an inline array, also stops it.
        Matcher m = Pattern.compile("\\[\\[" + table + "]][^\\[]*?" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        // A missing key fails start with the key and table named in the message, instead of giving
        // null.
        if (!m.find()) throw new IllegalStateException("neoforge.mods.toml has no " + key + " under [[" + table + "]]");
        return m.group(1);
    }

    /** A client of a 427x240 GUI, its local player at (0, 64, 0) facing +Z in an empty world. */
    public static Minecraft client() {
        // Window carries only the GUI height, 240; the width comes from GUI_WIDTH in frame.
        Minecraft client = new Minecraft(new Window(240));
        // The player's other coordinates and its rotation keep their defaults; the tests turn it
        // by setting yRot.
        client.player = new LocalPlayer();
        client.player.y = 64;
        // A new Level holds no entities until place adds them.
        client.level = new Level();
        return client;
    }

    /**
     * Sets the position and adds the entity to the level, then returns it so callers can set a
     * field such as owner on the same line.
     */
    public static <T extends Entity> T place(Minecraft client, T entity, double x, double y, double z) {
        entity.x = x;
        entity.y = y;
        entity.z = z;
        client.level.entities.add(entity);
        return entity;
    }

    public static void ticks(IEventBus gameBus, int count) {
        // Posts count end-of-tick events back to back with no frame in between; the tests post 20
        // before they draw or dismount.
        for (int i = 0; i < count; i++) gameBus.post(new ClientTickEvent.Post());
    }

    /** One frame as the game draws it: its locator bar first when it shows it, then RenderGuiEvent.Post. */
    public static List<SpriteDraw> frame(IEventBus gameBus, Minecraft client, boolean barShown) {
        // A fresh context for each frame, so the returned draws hold only this frame's sprites.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH);
        // The game's bar is drawn before RenderGuiEvent.Post is posted, the same order the game
        // uses; with barShown false, only the subscribers can draw a bar.
        if (barShown) new LocatorBarRenderer(client).extractRenderState(graphics, new DeltaTracker());
        gameBus.post(new RenderGuiEvent.Post(graphics));
        return graphics.draws;
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("target", "neoforge-game");
        // Deleting the file first means the horses.json printed at the end holds only what this
        // run remembered.
        Files.deleteIfExists(gameDir.resolve("config/petslocator/horses.json"));
        // sharedpets is listed as loaded next to petslocator, as both tests do, for the co-owned
        // wolf set up below.
        IEventBus gameBus = start(gameDir, Set.of("petslocator", "sharedpets"));

        Minecraft client = client();
        // A single-player server makes the world key sp:New World, the same form the tests find in
        // horses.json for their own level names.
        client.singleplayerServer = new IntegratedServer(new WorldData("New World"));
        UUID me = client.player.getUUID();
        UUID friend = UUID.randomUUID();
        place(client, new Wolf(), 0, 64, 10).owner = me;                 // ahead, red collar
        Cat kitten = place(client, new Cat(), -10, 64, 10);              // 45° right, blue collar
        kitten.owner = me;
        kitten.baby = true;
        kitten.collar = DyeColor.BLUE;
        place(client, new Wolf(), 10, 70, 10).owner = me;                // 45° left, above the eyes
        place(client, new Cat(), 5, 58, 20).owner = me;                  // below the eyes
        place(client, new Wolf(), 0, 64, -10).owner = me;                // behind: not drawn
        place(client, new Wolf(), 3, 64, 10).owner = friend;             // another player's: not drawn
        Wolf shared = place(client, new Wolf(), -5, 64, 10);             // the friend's, co-owned by me
        shared.owner = friend;
        // Marks me as co-owner of the friend's wolf in the SharedPets cache; the tests expect such
        // a pet drawn with an extra coowner sprite over its icon.
        PetOwnershipManager.getInstance().cache.put(shared.getUUID(), new PetOwnershipManager.OwnershipData(Set.of(me)));
        Horse horse = place(client, new Horse(), 0, 64, 0);
        horse.tamed = true;
        horse.variant = Variant.CHESTNUT;

        // Joining comes before riding, because the tests show that a horse ridden before LoggingIn
        // is not kept.
        gameBus.post(new ClientPlayerNetworkEvent.LoggingIn());
        // Mounting the tamed horse and ticking while on it is what has it remembered for this
        // world.
        client.player.vehicle = horse;
        ticks(gameBus, 20);
        FabricExample.print("Riding the horse: its jump bar replaces the locator bar", frame(gameBus, client, false));
        System.out.println("Got off the horse; it wanders 8 blocks away.");
        client.player.vehicle = null;
        // Moving the horse from under the player to (8, 64, 16) gives it a place on the bar away
        // from the centre.
        horse.x = 8;
        horse.z = 16;
        ticks(gameBus, 20);
        FabricExample.print("Frame with the game's locator bar", frame(gameBus, client, true));
        FabricExample.print("Frame without it", frame(gameBus, client, false));
        gameBus.post(new ClientPlayerNetworkEvent.LoggingOut());
        // Leaving and joining again shows that the remembered horse comes back under the same
        // world key.
        gameBus.post(new ClientPlayerNetworkEvent.LoggingIn());
        ticks(gameBus, 20);
        FabricExample.print("After leaving and joining again", frame(gameBus, client, false));
        // Leaves before the file is read, as the tests also do before they read it.
        gameBus.post(new ClientPlayerNetworkEvent.LoggingOut());
        System.out.println("horses.json: " + Files.readString(gameDir.resolve("config/petslocator/horses.json")));
    }
}
