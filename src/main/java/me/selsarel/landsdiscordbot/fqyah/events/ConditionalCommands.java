package me.selsarel.landsdiscordbot.fqyah.events;

import me.selsarel.landsdiscordbot.fqyah.util.expression.Expression;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConditionalCommands extends EventCondition {
    protected final Map<String, List<ConditionalCommand>> commands;
    public @Nullable
    final EventCondition cancelCondition;

    public ConditionalCommands(Expression condition, @Nullable EventCondition cancelCondition, Map<String, List<ConditionalCommand>> commandsAffected) {
        super(condition);
        this.cancelCondition = cancelCondition;
        this.commands = commandsAffected;
    }

    /**
     * Does nothing unless the event condition holds. Then runs the matching commands of every
     * configured group that the event reports affected players for.
     */
    public final void handle(@NotNull Event event, Map<String, Object> vars) {
        if (!test(event, vars)) {
            return;
        }

        // Both arrays are read from the same map, so index i of placeholders and of values refer
        // to the same entry.
        String[] placeholders = vars.keySet().stream().map(s -> "{" + s + "}").toArray(String[]::new);
        String[] values = vars.values().stream().map(Object::toString).toArray(String[]::new);

        ImmutableMap.Builder<String, Collection<UUID>> builder = ImmutableMap.builder();
        event.addAffected(builder);
        Map<String, Collection<UUID>> affectedMap = builder.build();

        // Matching ignores case. ConditionalCommand.execute overwrites this slot and the next one
        // with each target's name and uuid.
        int playerIndex = -1;
        for (int i = 0; i < placeholders.length; i++) {
            if (placeholders[i].equalsIgnoreCase("{player_name}")) {
                playerIndex = i;
                break;
            }
        }

        // When no {player_name} exists, two placeholders are appended here and execute appends the
        // matching two values per target, so both arrays keep the same length.
        if (playerIndex == -1) {
            placeholders = (String[]) ArrayUtils.addAll(placeholders, new String[]{"{player_name}", "{player_uuid}"});
        }

        String[] finalPlaceholders = placeholders;
        int finalPlayerIndex = playerIndex;
        this.commands.forEach((key, value) -> {
            // Groups that the event left out of its affected map are skipped, even when they have
            // commands configured.
            Collection<UUID> affected = affectedMap.get(key);
            if (affected == null) {
                return;
            }

            value.forEach(cmd -> {
                if (cmd.test(event, vars)) {
                    cmd.execute(affected, finalPlaceholders, values, finalPlayerIndex);
                }
            });
        });
    }
}
