/*
 * Runs the mod in client mode against a local listener that opens only after a first connect
 * attempt has failed. It checks that the client retries, bridges chat with the configured prefix,
 * reports the loss and then connects again.
 */
package com.draridor.chatbridgeserver;

import static net.minecraft.ChatFormatting.BOLD;
import static net.minecraft.ChatFormatting.GREEN;

import com.draridor.chatbridgeserver.Sockets.TransferClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ClientModeTest {
    private int port;

    private Socket accept() throws IOException {
        // Each call opens a new listener and closes it after one connection, so the port refuses
        // connects between calls. The 5 s timeout fails the test if no connect arrives.
        try (ServerSocket listener = new ServerSocket(port)) {
            listener.setSoTimeout(5000);
            return listener.accept();
        }
    }

    @Test
    void retriesBridgesChatAndConnectsAgainAfterLoss() throws Exception {
        port = Bridge.freePort();
        MinecraftServer server = Bridge.start(port, "\"Server Toggle\" = false\n\"Prefix Toggle\" = true\nPrefix = \"[MC]\"\n");
        Bridge.await(() -> TransferClient.client != null && !TransferClient.client.isOpen()); //a connect has failed
        Socket far = accept();
        Bridge.awaitSent(server, 1, "Connection Established", GREEN, BOLD);

        Bridge.assertBridged(server, far, "[MC] <Alex> hi");
        Bridge.assertLost(server, far);

        accept().close();
        Bridge.awaitSent(server, 2, "Connection Established", GREEN, BOLD);
    }
}
