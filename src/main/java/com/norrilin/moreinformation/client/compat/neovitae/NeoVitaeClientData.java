/*
 * Reads the local player's NeoVitae EV through reflection, so this code runs whether or not that
 * cache class is present. load finds the class without initializing it. forCache accepts it only
 * when has(UUID) is static returning boolean and getCurrentEV() is static returning int. Any
 * failure gives an instance with null methods, whose queries are always empty.
 */
package com.norrilin.moreinformation.client.compat.neovitae;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.OptionalInt;
import java.util.UUID;

final class NeoVitaeClientData {
    private final Method has;
    private final Method currentEv;

    private NeoVitaeClientData(Method has, Method currentEv) {
        this.has = has;
        this.currentEv = currentEv;
    }

    static NeoVitaeClientData load() {
        try {
            return forCache(Class.forName(
                    "com.breakinblocks.neovitae.client.ClientAnimaCache",
                    false,
                    NeoVitaeClientData.class.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError exception) {
            return unavailable();
        }
    }

    static NeoVitaeClientData forCache(Class<?> cache) {
        try {
            Method has = cache.getMethod("has", UUID.class);
            Method currentEv = cache.getMethod("getCurrentEV");
            // A wrong signature falls back to unavailable here instead of failing at invoke time,
            // since invoke(null, ...) needs static methods.
            if (!Modifier.isStatic(has.getModifiers())
                    || has.getReturnType() != boolean.class
                    || !Modifier.isStatic(currentEv.getModifiers())
                    || currentEv.getReturnType() != int.class) {
                return unavailable();
            }
            return new NeoVitaeClientData(has, currentEv);
        } catch (NoSuchMethodException | SecurityException exception) {
            return unavailable();
        }
    }

    static NeoVitaeClientData unavailable() {
        return new NeoVitaeClientData(null, null);
    }

    OptionalInt currentEv(UUID player) {
        if (has == null || player == null) {
            return OptionalInt.empty();
        }

        try {
            // The amount is read only once has reports data for this player; null or false counts
            // as no data.
            if (!Boolean.TRUE.equals(has.invoke(null, player))) {
                return OptionalInt.empty();
            }
            // The cast unboxes the Integer result, and negative amounts count as no data, so 0 is
            // shown but -1 gives empty.
            int amount = (int) currentEv.invoke(null);
            return amount >= 0 ? OptionalInt.of(amount) : OptionalInt.empty();
        } catch (ReflectiveOperationException | LinkageError exception) {
            return OptionalInt.empty();
        }
    }
}
