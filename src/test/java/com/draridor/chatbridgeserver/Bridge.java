package com.draridor.chatbridgeserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draridor.chatbridgeserver.Sockets.ReadThread;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

//Starts the stand-in server with players Alex and Steve as the host does, and waits on what they are sent
class Bridge {
    /**
     * The listener is closed before the port is returned, so the caller binds the port again
     * itself.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * This has to run before the server starts, since the settings file is read while Main is
     * built. The extra config text comes after the Ip and Port lines.
     */
    static MinecraftServer start(int port, String config) throws IOException {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "chatbridgeserver-common.toml"),
                "[\"Configs for Chat Bridge\"]\nIp = \"127.0.0.1\"\nPort = " + port + "\n" + config);
        return MinecraftServer.start("Alex", "Steve");
    }

    /**
     * Checks every 20 ms and fails the test once 5000 ms have passed.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(20);
        }
    }

    //Waits until every player has been sent the text, with these formats, this many times
    static void awaitSent(MinecraftServer server, int times, String text, ChatFormatting... formats) throws InterruptedException {
        // The formats must match in order, and the count must equal times exactly, so one copy too
        // many keeps it waiting until the timeout.
        await(() -> server.m_6846_().m_11314_().stream().allMatch(player -> player.received.stream()
                .filter(c -> c.getString().equals(text) && c.formats.equals(List.of(formats))).count() == times));
    }

    //Chat both ways: the far side's lines "hello" and "again", written in other pieces, each reach every player;
    //Alex's "hi" is cancelled, sent across as the line sent and shown
    static void assertBridged(MinecraftServer server, Socket far, String sent) throws Exception {
        // The second line is split across two writes, so "again" only arrives whole if the reader
        // joins the pieces.
        far.getOutputStream().write("hello\nag".getBytes());
        far.getOutputStream().write("ain\n".getBytes());
        awaitSent(server, 1, "hello");
        awaitSent(server, 1, "again");
        // post gives true only when a handler cancelled the chat, so vanilla chat must not also
        // show "hi".
        assertTrue(MinecraftForge.EVENT_BUS.post(new ServerChatEvent(server.m_6846_().m_11314_().get(0), "hi")));
        byte[] data = new byte[1024];
        // Without the timeout, a line that is never sent would block read forever. The whole line
        // is expected from one read of at most 1024 bytes.
        far.setSoTimeout(5000);
        assertEquals(sent + "\n", new String(data, 0, far.getInputStream().read(data)));
        // The sender's own line comes back to every player, exactly once.
        awaitSent(server, 1, sent);
    }

    //The far side closes: every player is told, and chat is vanilla chat again once the read thread has ended
    static void assertLost(MinecraftServer server, Socket far) throws Exception {
        far.close();
        awaitSent(server, 1, "Connection Lost", ChatFormatting.RED, ChatFormatting.BOLD);
        // Chat is checked only after every ReadThread has ended.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof ReadThread));
        // false means no handler cancelled the chat, so the bridge has stopped taking it.
        assertFalse(MinecraftForge.EVENT_BUS.post(new ServerChatEvent(server.m_6846_().m_11314_().get(0), "vanilla")));
    }
}
