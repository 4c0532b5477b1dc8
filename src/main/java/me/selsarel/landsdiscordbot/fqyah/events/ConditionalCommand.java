package me.selsarel.landsdiscordbot.fqyah.events;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import me.selsarel.landsdiscordbot.fqyah.player.PlayerData;
import me.selsarel.landsdiscordbot.fqyah.player.PlayerDataStore;
import me.selsarel.landsdiscordbot.fqyah.pxCl_2;
import me.selsarel.landsdiscordbot.fqyah.util.expression.Expression;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public class ConditionalCommand extends EventCondition {
    protected final List<EventCommand> actions;

    public ConditionalCommand(Expression expression, List<EventCommand> commands) {
        super(expression);
        this.actions = commands;
    }

    /**
     * Builds values for each affected UUID, then schedules the actions with runTask so they run on
     * the server's main thread.
     */
    public void execute(Collection<UUID> affected, String[] placeholders, String[] values, int playerIndex) {
        PlayerDataStore playerData = pxCl_2.getInstance().getPlayerData();

        for (UUID target : affected) {
            @Nullable PlayerData data = playerData.getLoaded(target);
            // UUIDs without loaded player data are skipped.
            if (data == null) {
                continue;
            }

            String[] finalValues;
            // -1 means the caller appended {player_name} and {player_uuid} to placeholders, so the
            // name and uuid are appended here in that order.
            if (playerIndex == -1) {
                finalValues = (String[]) ArrayUtils.addAll(values, new String[]{data.getName(), target.toString()});
            } else {
                // each scheduled task needs its own copy of the values
                finalValues = values.clone();
                finalValues[playerIndex] = data.getName();
                finalValues[playerIndex + 1] = target.toString();
            }

            // Looked up before scheduling. It is null when the player isn't online, and the
            // actions receive that null.
            Player targetPlayer = Bukkit.getPlayer(target);
            Bukkit.getScheduler().runTask(pxCl_2.getInstance(), () -> {
                for (EventCommand c : actions) {
                    c.run(targetPlayer, placeholders, finalValues);
                }

            });
        }
    }
}
