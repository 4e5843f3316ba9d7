/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.world.entity;

public class Entity {
    private final EntityType type;

    public Entity(MobCategory category) {
        this.type = new EntityType(category);
    }

    public EntityType getType() {
        return type;
    }

    public static final class EntityType {
        private final MobCategory category;

        EntityType(MobCategory category) {
            this.category = category;
        }

        public MobCategory getCategory() {
            return category;
        }
    }
}
