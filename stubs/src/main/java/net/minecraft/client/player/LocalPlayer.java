/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.player;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    public final Connection connection = new Connection();
    public final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    public UUID uuid = UUID.randomUUID();
    public BlockPos position = new BlockPos(0, 0, 0);
    public Direction facing = Direction.NORTH;
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;

    public UUID getUUID() {
        return uuid;
    }

    public BlockPos blockPosition() {
        return position;
    }

    /**
     * Returns the stored facing, which the world file may set to UP or DOWN, whereas Minecraft
     * derives it from the yaw and so gives only the four horizontal directions.
     */
    public Direction getDirection() {
        return facing;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    /** The server connection: the tab list's players and their latency. */
    public static final class Connection {
        public final Map<UUID, PlayerInfo> players = new HashMap<>();

        public PlayerInfo getPlayerInfo(UUID id) {
            return players.get(id);
        }
    }
}
