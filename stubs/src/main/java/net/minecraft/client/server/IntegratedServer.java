/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.server;

/** The singleplayer server; only its tick time is kept. */
public class IntegratedServer {
    private final long averageTickTimeNanos;

    public IntegratedServer(long averageTickTimeNanos) {
        this.averageTickTimeNanos = averageTickTimeNanos;
    }

    public long getAverageTickTimeNanos() {
        return averageTickTimeNanos;
    }
}
