package me.selsarel.landsdiscordbot.fqyah.spMuT;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.fqyah.ZkLKS.eLRfi;
import me.selsarel.landsdiscordbot.fqyah.ZkLKS.pxCl_2;

import org.bukkit.entity.Player;

/**
 * The players' data: the online data of each player, and the loaded data, which stays after a
 * player quits. Chat events read it off the server thread.
 */
public class RmGKb_2 {
    private final Map<UUID, eLRfi> online = new ConcurrentHashMap<>();
    private final Map<UUID, pxCl_2> loaded = new ConcurrentHashMap<>();

    /** The player's online data, made on first use, which loads their data. */
    public eLRfi pxCl(Player player) {
        return online.computeIfAbsent(player.getUniqueId(), uuid -> {
            loaded.computeIfAbsent(uuid, id -> new pxCl_2(player.getName()));
            return new eLRfi(player);
        });
    }

    /** The player's loaded data, or null. */
    public pxCl_2 OpWSU(UUID uuid) {
        return loaded.get(uuid);
    }

    public void remove(UUID uuid) {
        online.remove(uuid);
    }
}
