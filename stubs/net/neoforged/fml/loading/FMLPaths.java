// Stands in for NeoForge's FMLPaths: CONFIGDIR is the game dir's config, the game dir given by the starter.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public static Path gameDir;

    public Path get() { return gameDir.resolve("config"); }
}
