package me.selsarel.landsdiscordbot.fqyah.permission;

import org.bukkit.entity.Player;

/**
 * The permission source that reads the player's Bukkit permissions; an op has them all.
 */
public class BukkitPermissionSource {

    public boolean has(Player player, String permission) {
        return player.hasPermission(permission);
    }
}
