package me.selsarel.landsdiscordbot.fqyah.events;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * One command of an event: run by the target player, or by the console.
 */
public class EventCommand {
    private final String command;
    private final boolean byPlayer;

    public EventCommand(String command, boolean byPlayer) {
        this.command = command;
        this.byPlayer = byPlayer;
    }

    /**
     * Replaces each placeholder with its value, then runs the command. A player's command is
     * skipped when the player is offline (null).
     */
    public void run(@Nullable Player target, String[] placeholders, String[] values) {
        String cmd = StringUtils.replaceEach(command, placeholders, values);
        if (!byPlayer) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
        } else if (target != null) {
            target.performCommand(cmd);
        }
    }
}
