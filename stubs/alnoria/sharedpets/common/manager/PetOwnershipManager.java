// Stands in for SharedPets' PetOwnershipManager (an optional mod): its client cache of pets' co-owners.
package alnoria.sharedpets.common.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PetOwnershipManager {
    private static final PetOwnershipManager INSTANCE = new PetOwnershipManager();

    public final Map<UUID, OwnershipData> cache = new HashMap<>();

    public static PetOwnershipManager getInstance() { return INSTANCE; }

    public OwnershipData getCached(UUID pet) { return cache.get(pet); }

    public static class OwnershipData {
        private final Set<UUID> coOwners;

        public OwnershipData(Set<UUID> coOwners) { this.coOwners = coOwners; }

        public boolean isCoOwner(UUID player) { return coOwners.contains(player); }
    }
}
