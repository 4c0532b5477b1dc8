/*
 * Checks the loading and firing of events.yml, and the expression language its conditions use, on
 * a running test server. The shared events text covers a working event with a cancel condition, a
 * disabled entry, an entry with only a blank command and one with a malformed condition. It also
 * holds events whose condition gives a number or cannot be parsed, and one with no commands. The
 * tests assert which of these load, what is logged and which commands run.
 */
package me.selsarel.landsdiscordbot.fqyah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.selsarel.landsdiscordbot.fqyah.events.ConditionalCommands;
import me.selsarel.landsdiscordbot.fqyah.events.Event;
import me.selsarel.landsdiscordbot.fqyah.util.expression.Expression;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class EventsTest extends PluginTest {
    private static final String EVENTS = """
            events:
              Level_Up:
                cancel: 'level > 10'
                commands:
                  condition: 'level > 1'
                  groups:
                    Members:
                      reward:
                        commands: ['say {player_name} reached {level}', '[player] /spawn {player_uuid}', '']
                      off:
                        enabled: false
                        commands: ['say off']
                      empty:
                        commands: ['']
                      bad:
                        condition: 'level >'
                        commands: ['say bad']
                    Others:
                      all:
                        commands: ['say others']
              Odd:
                commands:
                  condition: 'level + 1'
                  groups: {members: {e: {commands: ['say odd']}}}
              Broken:
                commands:
                  condition: '"open'
                  groups: {members: {e: {commands: ['say x']}}}
              Nothing:
                commands:
                  groups: {members: {e: {commands: []}}}
            """;

    @Test
    void eventsLoadFromTheFileAndReload() throws Exception {
        enable("events.yml", EVENTS);
        // Lookups ignore case: Level_Up is found as LEVEL_UP and as level_up.
        assertNotNull(plugin.getEventLoader().getEvent("LEVEL_UP"));
        assertNotNull(plugin.getEventLoader().getEvent("level_up").cancelCondition);
        // Broken's unclosed quote drops the whole event, and the error is logged with the file
        // name in front.
        assertNull(plugin.getEventLoader().getEvent("broken"));
        assertTrue(log().contains("[events.yml] Invalid condition: \"open"));
        // The bad entry's condition is reported with its spaces gone, while Level_Up itself still
        // loads.
        assertTrue(log().contains("Invalid condition: level>"));
        // An event whose only entry has no commands is not kept.
        assertNull(plugin.getEventLoader().getEvent("nothing"));

        // A reload replaces every event, so Level_Up, now absent from the file, is gone.
        write("events.yml", "events:\n  Odd: {commands: {groups: {m: {e: {commands: [say]}}}}}\n");
        plugin.getEventLoader().reload();
        assertNull(plugin.getEventLoader().getEvent("level_up"));
        assertNotNull(plugin.getEventLoader().getEvent("odd"));
    }

    @Test
    void handleRunsTheAffectedGroupsCommandsOnTheServerThread() throws Exception {
        enable("events.yml", EVENTS);
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        plugin.getPlayerData().getOnline(steve);
        plugin.getPlayerData().getOnline(alex);
        server.console("quit Alex");
        // The event affects Steve, who is online, Alex, who has quit but still has loaded data,
        // and a random UUID the plugin has never seen.
        Event event = builder -> builder.put("members", List.of(steve.getUniqueId(), alex.getUniqueId(), UUID.randomUUID()));
        ConditionalCommands levelUp = plugin.getEventLoader().getEvent("level_up");
        output();

        // Level 5 passes the commands condition level > 1, yet nothing is issued until the next
        // tick.
        levelUp.handle(event, new HashMap<>(Map.of("level", 5)));
        assertFalse(output().contains("issued"));
        tick(1);
        // Placeholders are filled per player. Alex's [player] command is skipped because he is
        // offline, but his console command runs with his kept name, and the unknown UUID gives
        // nothing. The disabled, blank, bad-condition and Others entries add no output.
        assertEquals(String.join(System.lineSeparator(),
                "CONSOLE issued server command: /say Steve reached 5",
                "[CONSOLE] Unknown command: say",
                "Steve issued server command: /spawn " + steve.getUniqueId(),
                "[Steve] Unknown command: spawn",
                "CONSOLE issued server command: /say Alex reached 5",
                "[CONSOLE] Unknown command: say", ""), output());

        // Level 1 fails level > 1, and Odd's condition gives a number, which is logged rather than
        // run, so no command is issued.
        levelUp.handle(event, new HashMap<>(Map.of("level", 1)));
        plugin.getEventLoader().getEvent("odd").handle(event, new HashMap<>(Map.of("level", 5)));
        tick(1);
        assertEquals("", output());
        assertTrue(log().contains("Invalid condition for event. Must return a boolean"));
        // The cancel condition is tested on its own: level 11 is above 10.
        assertTrue(levelUp.cancelCondition.test(event, Map.of("level", 11)));
    }

    @Test
    void expressionsEvaluateAndReportTheirErrors() {
        Map<String, Object> v = Map.of("x", 3, "name", "Steve", "yes", true);
        // Each case pairs a text with its value. Numbers come out as doubles, * binds tighter than
        // + and ^ tighter than *, and subtraction runs left to right (8-2-1 is 5). contains works
        // on lists in any order and on strings, and trigonometry takes degrees (sin(90) is 1).
        Object[][] cases = {
            {"1+2*3", 7.0}, {"(1+2)*3", 9.0}, {"8-2-1", 5.0}, {"-2*3", -6.0}, {"7/2", 3.5}, {"2*3^2", 18.0},
            {"x>=3&&x<4", true}, {"x==3||false", true}, {"x!=3", false}, {"x<=2", false}, {"x>2", true}, {"!yes", false}, {"!yes||yes", true},
            {"[1,2,3]contains2", true}, {"[1,2]contains[2,1]", true}, {"\"Steve\"contains\"eve\"", true}, {"\"Steve\"contains\"eve\"&&yes", true}, {"null==null", true},
            {"tolowercase(name)==\"steve\"", true}, {"tolowercase([\"A\",\"b\"])contains\"a\"", true},
            {"sqrt(16)", 4.0}, {"sin(90)", 1.0}, {"cos(0)", 1.0},
        };
        for (Object[] c : cases) {
            assertEquals(c[1], Expression.parse((String) c[0]).eval(v), (String) c[0]);
        }
        // A list literal evaluates to a set of doubles.
        assertEquals(Set.of(1.0, 2.0), Expression.parse("[1,2]").eval(v));
        // tan(45) is compared with a tolerance, since the floating-point result is not exactly 1.
        assertEquals(1.0, (double) Expression.parse("tan(45)").eval(v), 1e-9);

        // Parse errors are thrown with messages naming the stray token, the unclosed quote or the
        // misplaced comma.
        assertEquals("Unexpected: 2", assertThrows(RuntimeException.class, () -> Expression.parse("1 2")).getMessage());
        assertEquals("Expression contains opening \" but is missing closing \".", assertThrows(IllegalArgumentException.class, () -> Expression.parse("\"abc")).getMessage());
        assertEquals("Got list separator. Expected list.", assertThrows(IllegalArgumentException.class, () -> Expression.parse(",1")).getMessage());
    }
}
