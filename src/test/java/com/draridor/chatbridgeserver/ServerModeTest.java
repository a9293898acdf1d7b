/*
 * Runs the mod in server mode and connects to it as the far side. It checks chat both ways with no
 * prefix, the loss message, and that a second connection is accepted afterwards.
 */
package com.draridor.chatbridgeserver;

import static net.minecraft.ChatFormatting.BOLD;
import static net.minecraft.ChatFormatting.GREEN;

import com.draridor.chatbridgeserver.Sockets.TransferServer;

import java.io.IOException;
import java.net.Socket;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ServerModeTest {
    private int port;

    /**
     * Connect attempts repeat every 20 ms for up to 5 s, because the mod may not be listening yet.
     * The array carries the socket out of the lambda, which can only capture effectively final
     * locals.
     */
    private Socket connect() throws InterruptedException {
        Socket[] far = new Socket[1];
        Bridge.await(() -> {
            try {
                far[0] = new Socket("127.0.0.1", port);
                return true;
            } catch (IOException notListening) {
                return false;
            }
        });
        return far[0];
    }

    @Test
    void bridgesChatAndListensAgainAfterLoss() throws Exception {
        port = Bridge.freePort();
        MinecraftServer server = Bridge.start(port, "\"Server Toggle\" = true\n");
        Socket far = connect();
        Bridge.awaitSent(server, 1, "Connection Established", GREEN, BOLD);
        Bridge.await(() -> TransferServer.clientConnected); //the chat handler is registered

        Bridge.assertBridged(server, far, "<Alex> hi");
        Bridge.assertLost(server, far);

        connect().close();
        Bridge.awaitSent(server, 2, "Connection Established", GREEN, BOLD);
    }
}
