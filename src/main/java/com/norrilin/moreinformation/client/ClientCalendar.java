package com.norrilin.moreinformation.client;

import net.minecraft.world.level.Level;

/**
 * Counts the days of the world the client is in. The count only goes forward, so setting the time
 * back does not turn the calendar back; leaving the world forgets it.
 */
final class ClientCalendar {
    private static Level level;
    private static long days;

    private ClientCalendar() {
    }

    /** Whole days elapsed from the level's day time, 24000 ticks a day. */
    static long day(Level current) {
        long elapsed = Math.floorDiv(current.getDayTime(), 24000L);
        if (current != level) {
            level = current;
            days = elapsed;
        }
        days = Math.max(days, elapsed);
        return days;
    }

    static void disconnect() {
        level = null;
        days = 0;
    }
}
