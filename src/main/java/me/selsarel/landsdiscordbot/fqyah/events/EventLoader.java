package me.selsarel.landsdiscordbot.fqyah.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.fqyah.config.YamlFile;
import me.selsarel.landsdiscordbot.fqyah.pxCl_2;
import me.selsarel.landsdiscordbot.fqyah.util.TextUtil;
import me.selsarel.landsdiscordbot.fqyah.util.expression.Expression;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the "events" section into conditional commands keyed by normalized event name.
 */
public class EventLoader extends YamlFile {
    private final Map<String, ConditionalCommands> events = new HashMap<>();

    public EventLoader() {
        super(pxCl_2.getInstance(), "events");
        reload();
    }

    /**
     * Keys are normalized with TextUtil.toLower here and when stored, so the lookup matches the stored
     * key.
     */
    public @Nullable
    ConditionalCommands getEvent(String name) {
        return events.get(TextUtil.toLower(name));
    }

    @Override
    protected void load(FileConfiguration fc) {
        // Cleared first so a reload drops events removed from the file. If "events" is missing, no
        // events remain.
        this.events.clear();
        ConfigurationSection eventsSec = fc.getConfigurationSection("events");
        if (eventsSec == null) {
            return;
        }

        for (String eventKey : eventsSec.getKeys(false)) {
            ConfigurationSection eventSec = eventsSec.getConfigurationSection(eventKey);
            if (eventSec == null) {
                continue;
            }

            // A blank cancel gives no cancel condition and a blank commands.condition always
            // passes. An invalid commands.condition skips the whole event, while an invalid cancel
            // only leaves it without one.
            Expression cancel = parseCondition(eventSec.getString("cancel", ""), false);
            Expression expression = parseCondition(eventSec.getString("commands.condition", ""), true);
            if (expression == null) {
                continue;
            }

            ConfigurationSection commandsSec = eventSec.getConfigurationSection("commands.groups");
            Map<String, List<ConditionalCommand>> affectedCommands = new HashMap<>();
            if (commandsSec != null) {
                for (String affectedKey : commandsSec.getKeys(false)) {
                    ConfigurationSection affectedSec = commandsSec.getConfigurationSection(affectedKey);
                    if (affectedSec == null) {
                        continue;
                    }

                    List<ConditionalCommand> cmds = new ArrayList<>();
                    for (String affectedCommandKey : affectedSec.getKeys(false)) {
                        ConfigurationSection affectedCommandSec = affectedSec.getConfigurationSection(affectedCommandKey);
                        // Entries are enabled unless "enabled" is explicitly false.
                        if (affectedCommandSec == null || !affectedCommandSec.getBoolean("enabled", true)) {
                            continue;
                        }

                        Expression affectedExpression = parseCondition(affectedCommandSec.getString("condition", ""), true);
                        if (affectedExpression == null) {
                            continue;
                        }

                        List<EventCommand> commandData = EventCommandParser.parse(affectedCommandSec.getStringList("commands"));
                        // Entries with no parsed commands are dropped. Groups left empty, and
                        // events with no groups, are not registered.
                        if (commandData.isEmpty()) {
                            continue;
                        }

                        cmds.add(new ConditionalCommand(affectedExpression, commandData));
                    }

                    if (cmds.isEmpty()) {
                        continue;
                    }

                    affectedCommands.put(TextUtil.toLower(affectedKey), cmds);
                }
            }

            if (affectedCommands.isEmpty()) {
                continue;
            }

            // Event keys that normalize to the same name overwrite each other, and the last one
            // wins.
            events.put(TextUtil.toLower(eventKey), new ConditionalCommands(expression, cancel == null ? null : new EventCondition(cancel), affectedCommands));
        }
    }

    /**
     * Every space is removed before parsing, including spaces inside the expression. emptyResult
     * decides whether a blank condition becomes always-true or null.
     */
    protected @Nullable
    Expression parseCondition(String condition, boolean emptyResult) {
        condition = condition.replace(" ", "");
        if (condition.isEmpty()) {
            return emptyResult ? v -> true : null;
        }

        // Any Throwable from parsing is logged as a warning and gives null, so one bad condition
        // does not stop the rest of the file loading.
        try {
            return Expression.parse(condition);
        } catch (Throwable ex) {
            log(Level.WARNING, "Invalid condition: " + condition + " Error: " + ex.getMessage());
            return null;
        }
    }
}
