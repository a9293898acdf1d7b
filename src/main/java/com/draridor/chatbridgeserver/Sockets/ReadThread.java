package com.draridor.chatbridgeserver.Sockets;

import com.draridor.chatbridgeserver.Config.ChatBridgeConfig;
import com.draridor.chatbridgeserver.Main;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousSocketChannel;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Reads newline-ended messages from one socket and shows each one to all players. On any read
 * failure it marks the connection lost and unregisters the chat handler.
 */
public class ReadThread extends Thread {
    final AsynchronousSocketChannel clientSocketChannel;
    /**
     * Static so the transfer threads can replace it after this thread starts. The handler
     * unregistered on failure is whichever one was set last.
     */
    public static ChatEventClass target;

    public ReadThread(AsynchronousSocketChannel clientSocketChannel, ChatEventClass target) {
        this.clientSocketChannel = clientSocketChannel;
        ReadThread.target = target;
    }

    @Override
    public void run() {
        ByteBuffer buffer;
        try {
            buffer = ByteBuffer.allocate(1024); //Allocate ByteBuffer memory
            while (true) {
                Future<Integer> readval = clientSocketChannel.read(buffer);
                if (readval.get() >= 0) {
                    buffer.flip(); //Flip buffer for read
                    int end = buffer.limit();
                    // Example: the buffer holds "a\nb" with limit 3. end stops at 2, so "a\n" is
                    // taken and "b" waits for its newline.
                    while (end > 0 && buffer.get(end - 1) != '\n') {
                        end--; //A message not yet ended by a newline stays in the buffer for the next read
                    }
                    byte[] data = new byte[end];
                    buffer.get(data); //Gets the whole messages within the buffer and sets them to the array

                    PlayerList playerList = ServerLifecycleHooks.getCurrentServer().m_6846_();
                    // lines() splits on the newlines, so several messages arriving in one read are
                    // delivered separately.
                    for (String message : new String(data).lines().toList()) {
                        Main.LOGGER.info("Received message: " + message.trim());
                        // playerList is captured before the lambda. Both the loop and each send
                        // run later, on the server thread.
                        ServerLifecycleHooks.getCurrentServer().execute(() -> { //Players are sent to on the server thread
                            for (int i = 0; i < playerList.m_11309_(); i++) {
                                playerList.m_11314_().get(i).m_213846_(Component.m_237113_(message.trim()));
                            }
                        });
                    }
                    // compact moves the unread partial message to the start, so the next read
                    // appends after it.
                    buffer.compact();
                } else {
                    // A read returning -1 goes through the same lost-connection handling as a
                    // failed read.
                    throw new ExecutionException(new EOFException("Connection closed by peer")); //End of stream, the other side has disconnected
                }
            }
        } catch (InterruptedException | ExecutionException e) { //Catches if either the read or the data grab fails, indicating connection down
            TransferServer.clientConnected = false; //Set the static (meaning the value is always the same across instances) bool
            Main.LOGGER.info("Connection Lost");
            TransferServer.sendPublicMessage("Connection Lost", ChatFormatting.RED);

            try {
                MinecraftForge.EVENT_BUS.unregister(target);
                if (!ChatBridgeConfig.SERVERTOGGLE.get()) { //In client mode the client's own socket is closed
                    TransferClient.client.close();
                } else {
                    clientSocketChannel.close(); //Otherwise just disconnect it as normally
                }
            } catch (NullPointerException | IOException closeError) {closeError.printStackTrace();}
        }
    }
}
