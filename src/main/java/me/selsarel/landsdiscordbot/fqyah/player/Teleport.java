package me.selsarel.landsdiscordbot.fqyah.player;

import me.selsarel.landsdiscordbot.fqyah.pxCl_2;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitTask;

/**
 * A pending teleport: counts the seconds down on the server's thread, then teleports the player
 * and clears itself from the player data.
 */
public class Teleport implements Runnable {
    private final OnlinePlayerData playerData;
    private final Location target;
    private int seconds;
    private final BukkitTask task;

    public Teleport(OnlinePlayerData playerData, Location target, int seconds) {
        this.playerData = playerData;
        this.target = target;
        this.seconds = seconds;
        this.task = Bukkit.getScheduler().runTaskTimer(pxCl_2.getInstance(), this, 20L, 20L);
    }

    /** The whole seconds still to wait. */
    public int getSeconds() {
        return seconds;
    }

    @Override
    public void run() {
        if (--seconds > 0) {
            return;
        }

        cancel();
        playerData.getPlayer().teleport(target);
    }

    public void cancel() {
        task.cancel();
        playerData.clearTeleport();
    }
}
