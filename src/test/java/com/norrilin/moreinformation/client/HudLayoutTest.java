/*
 * Drives whole frames through TestGame and checks the drawn output. It covers the effects strip
 * that replaces vanilla's effects layer, the HUD's place for each corner, offset and scale, and
 * when the HUD hides. It also covers how registered providers are ordered, gated by their mod and
 * kept when they fail.
 */
package com.norrilin.moreinformation.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilin.moreinformation.TestGame;
import com.norrilin.moreinformation.api.HudContext;
import com.norrilin.moreinformation.api.HudInfoProvider;
import com.norrilin.moreinformation.api.HudInfoRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Each test starts the game afresh, with a new config file at its defaults. */
class HudLayoutTest {
    /**
     * Printed when the HUD's effects strip takes the place of vanilla's effects layer.
     */
    private static final String EFFECTS_CANCELLED = "layer minecraft:effects cancelled";

    @Test
    void effectsStripShowsHarmfulFirstThenByIdWithLevelsAndDurations() throws Exception {
        // This mod's language file names enchantment.level.2, which vanilla would.
        TestGame.start("mods=hudlayouttest");
        TestGame.configure("hud.showEffects", true);
        // Harmful effects come first, then the rest by id. Amplifier 1 adds II and labels are cut
        // to 15 characters, as in effect.minec.... Durations of 72000, 100 and 1200 ticks read
        // 1:00:00, 0:05 and 1:00, and -1 reads as infinite.
        List<String> drawn = TestGame.frame("effects=z:s beneficial 0 1200; b:p harmful 1 -1; "
                + "minecraft:speed beneficial 0 100; y:w harmful 0 72000");
        assertTrue(drawn.contains(EFFECTS_CANCELLED));
        assertEquals(List.of("effect.b.p II", "\u221e", "effect.y.w", "1:00:00", "effect.minec...", "0:05",
                "effect.z.s", "1:00"), TestGame.texts(drawn).subList(0, 8));
    }

    @Test
    void effectsBeyondTwoRowsAreCounted() throws Exception {
        TestGame.start();
        TestGame.configure("hud.showEffects", true, "hud.showPerformance", false);
        // At width 200 only one column fits beside the room for +n, so two rows show two potions
        // and the other two are counted as +2.
        List<String> drawn = TestGame.frame("width=200",
                "effects=o:a beneficial 0 20; o:b beneficial 0 20; o:c beneficial 0 20; o:d beneficial 0 20");
        assertEquals(2, drawn.stream().filter(line -> line.startsWith("item minecraft:potion")).count());
        assertTrue(drawn.contains("text \"+2\" at 120,32"), drawn::toString);
    }

    @Test
    void containerScreenKeepsVanillaEffectsAndDropsTheStrip() throws Exception {
        TestGame.start();
        TestGame.configure("hud.showEffects", true);
        List<String> drawn = TestGame.frame("screen=container", "effects=c:c beneficial 0 100");
        assertFalse(drawn.contains(EFFECTS_CANCELLED));
        assertTrue(drawn.stream().noneMatch(line -> line.startsWith("item minecraft:potion")));
        assertTrue(TestGame.texts(drawn).get(0).startsWith("TPS: "));
    }

    @Test
    void hudIsPlacedAtTheConfiguredCorner() throws Exception {
        TestGame.start();
        // The player line alone: 20 characters after its icon, 134 x 10.
        TestGame.configure("hud.showPerformance", false);
        assertEquals("18,4", playerAt());
        TestGame.configure("hud.position", "bottom_right");
        // Top_left's 18,4 shows a margin of 4 and the text 14 right of the box's edge. For
        // bottom_right the box is at 289,226 on a 427 x 240 screen: 289 + 14 = 303 and 240 - 10 -
        // 4 = 226. Middle_left gives (240 - 10) / 2 = 115.
        assertEquals("303,226", playerAt());
        TestGame.configure("hud.position", "middle_left");
        assertEquals("18,115", playerAt());
    }

    @Test
    void offsetsMoveTheHudButKeepItOnScreen() throws Exception {
        TestGame.start();
        TestGame.configure("hud.showPerformance", false, "hud.offsetX", 10, "hud.offsetY", 20);
        // Offsets of 10 and 20 move the box from 4,4 to 14,24. At 4096 and -4096, placedX stops at
        // 427 - 134 = 293, putting the text at 307, and placedY stops at 0.
        assertEquals("28,24", playerAt());
        TestGame.configure("hud.offsetX", 4096, "hud.offsetY", -4096);
        assertEquals("307,0", playerAt());
    }

    @Test
    void scaleIsFittedToTheScreen() throws Exception {
        TestGame.start();
        TestGame.configure("hud.showPerformance", false);
        // At width 100 fitScale gives (100 - 8) / 134 ≈ 0.69, so the text sits at 4 + 14 × 0.69 ≈
        // 14; at scale 2.0 it sits at 4 + 28 = 32.
        assertEquals("14,4", playerAt("width=100"));
        TestGame.configure("hud.scale", 2.0);
        assertEquals("32,4", playerAt());
        // Width 200 lowers the configured 2.0 to 192 / 134 ≈ 1.43, so the text sits at 4 + 14 ×
        // 1.43 ≈ 24.
        assertEquals("24,4", playerAt("width=200"));
    }

    @Test
    void hudAndEffectsReplacementAreHiddenByF1DebugAndTheToggle() throws Exception {
        TestGame.start();
        TestGame.configure("hud.showEffects", true);
        String effect = "effects=h:h beneficial 0 100";
        // A hidden GUI, the debug screen and a disabled HUD each draw nothing at all, not even the
        // cancelled effects layer.
        assertEquals(List.of(), TestGame.frame(effect, "hideGui=true"));
        assertEquals(List.of(), TestGame.frame(effect, "debug=true"));
        TestGame.configure("hud.enabled", false);
        assertEquals(List.of(), TestGame.frame(effect));
    }

    @Test
    void registeredProviderIsShownInOrderAmongOthers() throws Exception {
        TestGame.start("mods=neovitae,othermod");
        HudInfoRegistry.register(new Provider("othermod:line", 155, () -> List.of(Component.literal("Other line"))));
        List<String> drawn = TestGame.frame("neovitae.ev=1234");
        // The first two texts are the default lines. The provider at order 155 lands before
        // neovitae's at 160, and its clock icon is drawn at half scale.
        assertEquals(List.of("Other line", "Life Essence: 1,234 EV"), TestGame.texts(drawn).subList(2, 4));
        assertTrue(drawn.contains("item minecraft:clock at 4,25 scale 0.50"));
    }

    @Test
    void failingProviderIsSkippedRetriedAndLoggedOnce() throws Exception {
        TestGame.start("mods=failmod");
        AtomicInteger calls = new AtomicInteger();
        HudInfoRegistry.register(new Provider("failmod:flaky", 300, () -> {
            if (calls.incrementAndGet() % 2 == 1) {
                throw new IllegalStateException("flaky");
            }
            return List.of(Component.literal("Flaky line"));
        }));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        List<String> first;
        List<String> later;
        try {
            // The first collect throws, so only the two default lines show; over 40 more ticks the
            // provider is asked twice, succeeding and then failing, which makes three calls.
            first = TestGame.texts(TestGame.frame());
            // The same world 40 ticks on: retried after 20 ticks, then failing again.
            later = TestGame.texts(Main.frame(40));
        } finally {
            System.setErr(err);
        }
        assertEquals(2, first.size(), first::toString);
        assertEquals(3, calls.get());
        // The line from the successful call stays after the later failure, and the failure is
        // logged only once.
        assertEquals(List.of("Flaky line"), later.subList(2, later.size()));
        assertEquals(1, log.toString().split("HUD provider failmod:flaky failed", -1).length - 1, log::toString);
    }

    @Test
    void providerOfAModNotLoadedIsNotAsked() throws Exception {
        TestGame.start("mods=othermod");
        AtomicInteger calls = new AtomicInteger();
        // The id's namespace, absentmod, is the default requiredModId and is not loaded, so
        // collect is never called and only the two default lines show.
        HudInfoRegistry.register(new Provider("absentmod:line", 100, () -> {
            calls.incrementAndGet();
            return List.of(Component.literal("Absent line"));
        }));
        assertEquals(2, TestGame.texts(TestGame.frame()).size());
        assertEquals(0, calls.get());
    }

    private static String playerAt(String... world) {
        // Returns where the first player line, which has the default name Dev, was drawn, or null
        // if there was none.
        return TestGame.frame(world).stream().filter(line -> line.startsWith("text \"Dev FPS: "))
                .map(line -> line.substring(line.lastIndexOf(" at ") + 4)).findFirst().orElse(null);
    }

    /**
     * A minimal provider built from a name, an order and a line supplier; it keeps the default
     * refresh interval and the default requiredModId.
     */
    private record Provider(String name, int order, Supplier<List<Component>> lines) implements HudInfoProvider {
        @Override
        public ResourceLocation id() {
            return ResourceLocation.tryParse(name);
        }

        @Override
        public ItemStack icon() {
            return new ItemStack(Items.CLOCK);
        }

        @Override
        public List<Component> collect(HudContext context) {
            return lines.get();
        }
    }
}
