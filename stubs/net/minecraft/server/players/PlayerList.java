// Stand-in for the game's list of players online.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players;

    public PlayerList(List<ServerPlayer> players) {
        this.players = players;
    }

    public int m_11309_() { //getPlayerCount
        return players.size();
    }

    public List<ServerPlayer> m_11314_() { //getPlayers
        return players;
    }
}
