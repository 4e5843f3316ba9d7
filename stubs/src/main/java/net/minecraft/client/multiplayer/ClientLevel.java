/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();

    public int getEntityCount() {
        return entities.size();
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }
}
