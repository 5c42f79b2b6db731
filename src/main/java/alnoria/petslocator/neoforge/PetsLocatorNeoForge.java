/*
 * Registers the mod entry point under the shared mod id; the constructor receives the mod event
 * bus but registers nothing on it.
 */
package alnoria.petslocator.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import alnoria.petslocator.common.PetsLocatorConstants;

@Mod(PetsLocatorConstants.MOD_ID)
public class PetsLocatorNeoForge {

    public PetsLocatorNeoForge(IEventBus modEventBus) {
        // サーバーロジックは不要。
    }
}
