/*
 * Starts the mod as a dedicated server and checks that the config file is still written while no
 * providers, no config screen and no HUD drawing appear.
 */
package com.norrilin.moreinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilin.moreinformation.api.HudInfoRegistry;

import java.nio.file.Files;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

class DedicatedServerTest {
    @Test
    void dedicatedServerRegistersNoClientClasses() throws Exception {
        ModContainer mod = TestGame.start("dist=server");
        assertTrue(Files.isRegularFile(TestGame.configFile()));
        assertTrue(HudInfoRegistry.orderedProviders().isEmpty());
        assertTrue(mod.getCustomExtension(IConfigScreenFactory.class).isEmpty());
        // A frame on the server prints nothing, not even a cancelled layer.
        assertEquals(List.of(), TestGame.frame("player=Alex"));
    }
}
