package com.draridor.chatbridgeserver.Sockets;

import com.draridor.chatbridgeserver.Config.ChatBridgeConfig;
import com.draridor.chatbridgeserver.Main;

import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousSocketChannel;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Handlers are registered on MinecraftForge.EVENT_BUS by the transfer threads, one instance for
 * each connected socket.
 */
@Mod.EventBusSubscriber
public class ChatEventClass {
    private final AsynchronousSocketChannel clientSocketChannel;

    public ChatEventClass(AsynchronousSocketChannel clientSocketChannel) {
        this.clientSocketChannel = clientSocketChannel;
    }

    /**
     * Each chat message is written to the socket before local players get it. The write blocks
     * until it finishes, so chat waits on the socket.
     */
    @SubscribeEvent
    public void OnChatEvent(ServerChatEvent e) throws ExecutionException, InterruptedException {
        PlayerList playerList = ServerLifecycleHooks.getCurrentServer().m_6846_();
        String messagetext = "<" + e.getPlayer().m_7755_().getString() + "> " + e.getRawText(); //Grabs content from chat event
        if (ChatBridgeConfig.PREFIXTOGGLE.get()) {
            messagetext = ChatBridgeConfig.PREFIX.get() + " " + messagetext;
        }
        sendMessageAcrossSocket(clientSocketChannel, messagetext); //Sends content to client across socket
        for (int i = 0; i < playerList.m_11314_().size(); i++) {
            playerList.m_11314_().get(i).m_213846_(Component.m_237113_(messagetext)); //Sends content to list of players within server
        }
        // Cancelling stops the normal broadcast, so without the loop above players would not see
        // chat at all.
        e.setCanceled(true); //Cancels vanilla event
    }

    /**
     * Each message goes out as one line ended by "\n", which the reading side splits on. Example:
     * "<A> hi" is sent as 7 bytes.
     */
    public static void sendMessageAcrossSocket(AsynchronousSocketChannel client, String str) throws ExecutionException, InterruptedException {
        ByteBuffer buffer = ByteBuffer.allocate(1024); //Allocates buffer memory
        buffer.put((str + "\n").getBytes()); //Puts bytes of string to buffer, ended by a newline
        buffer.flip(); //Flips buffer to read as buffer is filled
        Future<Integer> writeval = client.write(buffer); //Starts an asynchronous write of the buffer to the socket
        Main.LOGGER.info("Writing to socket: " + str);
        writeval.get(); //Waits for the write to finish
        buffer.clear(); //Resets the buffer
    }
}
