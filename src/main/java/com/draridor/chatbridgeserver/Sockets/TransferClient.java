/*
 * Runs client mode as an endless loop that keeps one connection to the configured address alive.
 * When no open channel exists it connects, starts a ReadThread for incoming lines, announces the
 * link to players and registers a ChatEventClass on the Forge event bus so local chat is written
 * to the socket. While the channel stays open it only polls once a second. ReadThread closes the
 * shared channel when the link drops, which makes the next pass reconnect.
 */
package com.draridor.chatbridgeserver.Sockets;

import com.draridor.chatbridgeserver.Config.ChatBridgeConfig;
import com.draridor.chatbridgeserver.Main;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.AsynchronousSocketChannel;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.ServerLifecycleHooks;

public class TransferClient extends Thread {
    /**
     * Static so ReadThread can close it on connection loss; null before the first attempt, which
     * the check below covers.
     */
    public static AsynchronousSocketChannel client;
    /**
     * Chat handler for the current connection, replaced on each successful connect.
     */
    public static ChatEventClass target;
    int port;
    String ip;
    public static Boolean debounce;

    @Override
    public void run() {
        // Read once per run, so these values stay fixed for the life of the loop.
        port = ChatBridgeConfig.PORT.get();
        ip = ChatBridgeConfig.IPADDRESS.get();
        while (true) {
            try {
                if (client == null || !client.isOpen()) {
                    client = AsynchronousSocketChannel.open(); //Open socket channel
                    Future<Void> result = client.connect(new InetSocketAddress(ip, port)); //Attempt to connect to server location defined by config file
                    // Blocks until the connect finishes; a refused or failed connect throws
                    // ExecutionException and the loop retries at once, with no delay.
                    result.get();
                    Main.LOGGER.info("Attempted Connection");

                    if (client != null && client.isOpen()) { //If connection was successful create read thread

                        // The ReadThread gets the previous handler, but the shared static is
                        // overwritten just below, so its failure path unregisters the handler
                        // created for this connection.
                        ReadThread readThread = new ReadThread(client, target);
                        readThread.start();
                        Main.LOGGER.info("Connection Established");
                        sendPublicMessage("Connection Established", ChatFormatting.GREEN);


                        debounce = false;


                        target = new ChatEventClass(client);
                        ReadThread.target = target;
                        MinecraftForge.EVENT_BUS.register(target);

                    }
                } else {
                    Thread.sleep(1000); //Connection still open, check again later
                }
            } catch (IOException | InterruptedException | ExecutionException ignored){
                // On the first failure target may be null, which the NullPointerException catch
                // absorbs; closing the channel makes the null or closed check retry.
                try {
                    MinecraftForge.EVENT_BUS.unregister(target);
                    client.close();
                }
                catch (NullPointerException | IOException ignored1) {
                }

                Main.LOGGER.info("Connection Failed, Retrying...");
            }
        }
    }

    /**
     * Queues work on the server thread through execute that sends the text to each player in the
     * list, styled with the given color and bold.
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
