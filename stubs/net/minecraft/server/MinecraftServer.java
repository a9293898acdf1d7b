// Stand-in for the game server: it holds the players, starts the mod as the host does,
// turns each line of standard input into chat from the first player, and runs at once a task handed to it.
package net.minecraft.server;

import com.draridor.chatbridgeserver.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
    private final PlayerList playerList;

    private MinecraftServer(String... players) {
        playerList = new PlayerList(Arrays.stream(players).map(ServerPlayer::new).toList());
    }

    public PlayerList m_6846_() { //getPlayerList
        return playerList;
    }

    /**
     * Runs the task at once on the caller's thread, unlike the game server, which queues a task
     * handed from another thread to run on its own server thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public static MinecraftServer start(String... players) {
        MinecraftServer server = new MinecraftServer(players);
        ServerLifecycleHooks.setCurrentServer(server);
        new Main();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
        return server;
    }

    public static void main(String[] args) throws IOException {
        List<ServerPlayer> players = start(args).m_6846_().m_11314_();
        ServerPlayer player = players.get(0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, line))) {
                    String vanilla = "<" + player.m_7755_().getString() + "> " + line;
                    players.forEach(p -> p.m_213846_(Component.m_237113_(vanilla)));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        System.exit(0);
    }
}
