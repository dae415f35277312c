// Stand-in for NeoForge's RegisterKeyMappingsEvent: keeps the registered keys.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {
    public final List<KeyMapping> keys = new ArrayList<>();

    public void register(KeyMapping key) {
        // Only stored; NeoForge also adds the key to the game's options.
        keys.add(key);
    }
}
