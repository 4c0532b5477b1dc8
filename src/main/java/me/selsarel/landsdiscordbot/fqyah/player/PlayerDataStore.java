package me.selsarel.landsdiscordbot.fqyah.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * The players' data: the online data of each player, and the loaded data, which stays after a
 * player quits. Chat events read it off the server thread.
 */
public class PlayerDataStore {
    private final Map<UUID, OnlinePlayerData> online = new ConcurrentHashMap<>();
    private final Map<UUID, PlayerData> loaded = new ConcurrentHashMap<>();

    /** The player's online data, made on first use, which loads their data. */
    public OnlinePlayerData getOnline(Player player) {
        return online.computeIfAbsent(player.getUniqueId(), uuid -> {
            loaded.computeIfAbsent(uuid, id -> new PlayerData(player.getName()));
            return new OnlinePlayerData(player);
        });
    }

    /** The player's loaded data, or null. */
    public PlayerData getLoaded(UUID uuid) {
        return loaded.get(uuid);
    }

    public void remove(UUID uuid) {
        online.remove(uuid);
    }
}
