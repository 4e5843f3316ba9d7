/* Stand-in for NeoForge and FML (the loader is not to be had here): only what the mod calls. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
