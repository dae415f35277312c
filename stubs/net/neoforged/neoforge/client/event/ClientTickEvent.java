// Stand-in for NeoForge's ClientTickEvent.
package net.neoforged.neoforge.client.event;

/**
 * Has no Pre subclass; NeoForge also posts ClientTickEvent.Pre.
 */
public class ClientTickEvent {
    public static class Post extends ClientTickEvent {
    }
}
