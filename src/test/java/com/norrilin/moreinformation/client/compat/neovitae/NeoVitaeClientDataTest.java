/*
 * Checks that NeoVitaeClientData reads life essence by reflecting on a cache class that has a
 * static boolean has(UUID) and a static int getCurrentEV(). Each nested class supplies one shape
 * of that API, and Cache's static fields let a test change its answers between calls.
 */
package com.norrilin.moreinformation.client.compat.neovitae;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.OptionalInt;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class NeoVitaeClientDataTest {
    private static final UUID PLAYER = UUID.randomUUID();

    static class Cache {
        /**
         * These fields are mutable so that a test can change the answers after forCache has run.
         * The last test sets both back.
         */
        static boolean present = true;
        static int ev = 1234;

        public static boolean has(UUID player) {
            return present;
        }

        public static int getCurrentEV() {
            return ev;
        }
    }

    static class NoMethods {
    }

    static class NotStatic {
        public boolean has(UUID player) {
            return true;
        }

        public int getCurrentEV() {
            return 5;
        }
    }

    static class BoxedHas {
        public static Boolean has(UUID player) {
            return true;
        }

        public static int getCurrentEV() {
            return 5;
        }
    }

    static class LongEv {
        public static boolean has(UUID player) {
            return true;
        }

        public static long getCurrentEV() {
            return 5;
        }
    }

    @Test
    void staticCacheReportsTheAmount() {
        assertEquals(OptionalInt.of(1234), NeoVitaeClientData.forCache(Cache.class).currentEv(PLAYER));
    }

    @Test
    void missingNonStaticOrWronglyTypedMethodsMakeItUnavailable() {
        for (Class<?> cache : new Class<?>[]{NoMethods.class, NotStatic.class, BoxedHas.class, LongEv.class}) {
            // Each class here differs from the required shape by having no methods, instance
            // methods, a Boolean return or a long return. In each case the result is empty.
            assertTrue(NeoVitaeClientData.forCache(cache).currentEv(PLAYER).isEmpty(), cache.getSimpleName());
        }
    }

    @Test
    void negativeAmountOrNoEntryIsEmpty() {
        NeoVitaeClientData data = NeoVitaeClientData.forCache(Cache.class);
        Cache.ev = -1;
        // Values are read on every call rather than when forCache runs, so changing ev after
        // building data changes the result. -1 counts as no amount.
        assertTrue(data.currentEv(PLAYER).isEmpty());
        Cache.ev = 1234;
        Cache.present = false;
        // A player without an entry gives empty even when ev is valid.
        assertTrue(data.currentEv(PLAYER).isEmpty());
        Cache.present = true;
    }
}
