/*
 * Sets up the mod's common config and registers itself on the event bus when constructed. Once the
 * server has started, it picks one socket role from ChatBridgeConfig.SERVERTOGGLE: a
 * TransferServer that listens when true, or a TransferClient that connects out when false.
 */
package com.draridor.chatbridgeserver;

import com.draridor.chatbridgeserver.Config.ChatBridgeConfig;
import com.draridor.chatbridgeserver.Sockets.TransferClient;
import com.draridor.chatbridgeserver.Sockets.TransferServer;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("chatbridgeserver")
public class Main {
    public static final Logger LOGGER = LoggerFactory.getLogger("chatbridgeserver");

    public Main() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ChatBridgeConfig.SPEC, "chatbridgeserver-common.toml");
        // This registers the instance's @SubscribeEvent methods. Without it, onServerStarted is
        // never called and neither socket role starts.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        if (ChatBridgeConfig.SERVERTOGGLE.get()) {
            new TransferServer().start();
        } else {
            new TransferClient().start();
        }
    }
}
