/* Stand-in for NeoForge and FML (the loader is not to be had here): only what the mod calls. */
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /** Kept until the launcher runs it on the main thread. */
    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
