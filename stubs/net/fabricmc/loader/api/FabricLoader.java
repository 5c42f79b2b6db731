// Stands in for Fabric Loader's FabricLoader: the game dir and the loaded mods are those its starter gives.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;

public class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;
    private final Set<String> loadedMods;

    public FabricLoader(Path gameDir, Set<String> loadedMods) {
        this.gameDir = gameDir;
        this.loadedMods = loadedMods;
        instance = this;
    }

    /**
     * This is null until a stub is constructed, whereas Fabric Loader's instance exists before any
     * mod runs.
     */
    public static FabricLoader getInstance() { return instance; }
    public Path getConfigDir() { return gameDir.resolve("config"); }
    public boolean isModLoaded(String id) { return loadedMods.contains(id); }
}
