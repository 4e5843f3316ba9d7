/*
 * Registers the client config file and its load listener on the mod bus, then hands client-only
 * setup to ClientBootstrap when running on the client dist.
 */
package com.norrilin.moreinformation;

import com.norrilin.moreinformation.client.ClientBootstrap;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/** NeoForge entry point; client features are registered only on the client dist. */
@Mod(Moreinformation.MODID)
public final class Moreinformation {
    public static final String MODID = "moreinformation";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Moreinformation(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC, "moreinformation-client.toml");
        // Config::onLoad filters by spec and event type itself, so it can safely receive every mod
        // config event on this bus.
        modBus.addListener(Config::onLoad);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientBootstrap.register(modBus, modContainer);
        }
        LOGGER.debug("MoreInformation initialized");
    }
}
