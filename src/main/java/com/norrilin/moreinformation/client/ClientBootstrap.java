/*
 * Sets up client-only startup: register hooks a setup listener onto the mod event bus and gives
 * the mods list a config screen, and client setup later registers the compatibility providers and
 * the HUD.
 */
package com.norrilin.moreinformation.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class ClientBootstrap {
    private ClientBootstrap() {
    }

    public static void register(IEventBus modBus, ModContainer modContainer) {
        modBus.addListener(ClientBootstrap::onClientSetup);
        // The mods list opens the config screen through this extension point.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs both registrations on the main thread after parallel setup, with the
        // compatibility providers registered before the HUD.
        event.enqueueWork(() -> {
            CompatProviders.register();
            HudManager.register();
        });
    }
}
