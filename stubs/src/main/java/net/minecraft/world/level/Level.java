/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The world's state as the launcher sets it; one light level each for sky and block. */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(ResourceLocation.withDefaultNamespace("the_nether"));

    public ResourceKey<Level> dimension = OVERWORLD;
    public ResourceLocation biome;
    public long dayTime;
    public long gameTime;
    public int moonPhase;
    public boolean raining;
    public boolean thundering;
    public int skyLight;
    public int blockLight;
    public int loadedChunks;
    private final ChunkSource chunkSource = new ChunkSource();

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public Holder<Object> getBiome(BlockPos pos) {
        return new Holder<>(biome == null ? null : ResourceKey.create(biome), null);
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public int getMoonPhase() {
        return moonPhase;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? skyLight : blockLight;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    /** Loaded chunks and, as their light engine, the light levels. */
    public final class ChunkSource {
        public ChunkSource getLightEngine() {
            return this;
        }

        /** The brighter of the sky light, darkened by the given amount, and the block light. */
        public int getRawBrightness(BlockPos pos, int skyDarkening) {
            return Math.max(skyLight - skyDarkening, blockLight);
        }

        public int getLoadedChunksCount() {
            return loadedChunks;
        }
    }
}
