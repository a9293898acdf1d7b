/*
 * Runs server mode as a listener loop that serves one client at a time. With no client connected
 * it binds the configured address, blocks until a peer connects, starts a ReadThread for incoming
 * lines, registers a ChatEventClass so local chat goes to that peer and sets clientConnected. It
 * then closes the listening socket and polls once a second. ReadThread clears clientConnected when
 * the peer drops, so the next pass binds and accepts again. Any bind or accept failure announces
 * the loss and ends the thread for good.
 */
package com.draridor.chatbridgeserver.Sockets;

import com.draridor.chatbridgeserver.Config.ChatBridgeConfig;
import com.draridor.chatbridgeserver.Main;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.AsynchronousServerSocketChannel;
import java.nio.channels.AsynchronousSocketChannel;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.ServerLifecycleHooks;

public class TransferServer extends Thread {
    int port;
    String ip;
    public static AsynchronousSocketChannel client;
    public static AsynchronousServerSocketChannel server;
    /**
     * Handler for the current peer, replaced on each accept.
     */
    private static ChatEventClass target;
    /**
     * Volatile because ReadThread clears it from its own thread while this loop reads it.
     */
    public static volatile boolean clientConnected = false;

    @Override
    public void run() {
        port = ChatBridgeConfig.PORT.get();
        ip = ChatBridgeConfig.IPADDRESS.get();

        while (true) {
            try {
                if (!clientConnected) { //Make sure there's no client already connected
                    server = AsynchronousServerSocketChannel.open(); //Open socket channel
                    // A fresh bind each cycle; if the address is already in use this throws
                    // IOException and the thread ends.
                    server.bind(new InetSocketAddress(ip, port)); //Bind to ip address defined in config file
                    Main.LOGGER.info("Server started on port " + port);

                    Future<AsynchronousSocketChannel> acceptCon = server.accept(); //Starts accepting an incoming connection
                    client = acceptCon.get(); //Waits for a client to connect

                    if (client != null && client.isOpen()) {
                        Main.LOGGER.info("New client connected: " + client.getRemoteAddress());
                        sendPublicMessage("Connection Established", ChatFormatting.GREEN);

                        // Given the old handler, but ReadThread.target is reassigned two lines
                        // later, so a later loss unregisters the handler for this peer.
                        ReadThread readThread = new ReadThread(client, target);
                        readThread.start();

                        target = new ChatEventClass(client);
                        ReadThread.target = target;

                        MinecraftForge.EVENT_BUS.register(target);
                        clientConnected = true;
                    }

                    // Stops listening after a single accept; the accepted channel is separate and
                    // stays open.
                    server.close();
                }
                else {
                    Thread.sleep(1000);
                }
            } catch (IOException | ExecutionException | InterruptedException e) {
                e.printStackTrace();
                clientConnected = false;
                sendPublicMessage("Connection Lost", ChatFormatting.RED);
                // target may still be null if no client was ever accepted.
                MinecraftForge.EVENT_BUS.unregister(target);
                try {
                    server.close();
                } catch (NullPointerException | IOException ignored) {}
                // Leaves the loop, so after this failure nothing accepts new clients.
                break;
            }
        }
    }

    /**
     * Same as TransferClient's version: schedules a color and bold message to each player on the
     * server thread.
     */
    public static void sendPublicMessage(String text, ChatFormatting color) {
        PlayerList playerList = ServerLifecycleHooks.getCurrentServer().m_6846_();
        ServerLifecycleHooks.getCurrentServer().execute(() -> {
            for (int i = 0; i < playerList.m_11309_(); i++) {
                playerList.m_11314_().get(i).m_213846_(Component.m_237113_(text).m_130940_(color).m_130940_(ChatFormatting.BOLD));
            }
        });
    }
}
