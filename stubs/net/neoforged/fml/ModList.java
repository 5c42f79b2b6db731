// Stands in for NeoForge's ModList: the loaded mods are those its starter gives.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> loadedMods;

    public ModList(Set<String> loadedMods) {
        this.loadedMods = loadedMods;
        instance = this;
    }

    public static ModList get() { return instance; }
    public boolean isLoaded(String id) { return loadedMods.contains(id); }
}
