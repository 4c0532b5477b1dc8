package me.selsarel.landsdiscordbot.fqyah.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the commands list of an events.yml entry.
 */
public class EventCommandParser {
    private static final String PLAYER = "[player]";

    private EventCommandParser() {
    }

    /**
     * A blank line gives no command and a leading / is dropped. A line that begins with [player]
     * is run by the target player, any other by the console.
     */
    public static List<EventCommand> parse(List<String> lines) {
        List<EventCommand> commands = new ArrayList<>();
        for (String line : lines) {
            boolean byPlayer = line.startsWith(PLAYER);
            String cmd = (byPlayer ? line.substring(PLAYER.length()) : line).trim();
            cmd = cmd.startsWith("/") ? cmd.substring(1) : cmd;
            if (!cmd.isEmpty()) {
                commands.add(new EventCommand(cmd, byPlayer));
            }
        }

        return commands;
    }
}
